/*
 * Lists image folders in a RecyclerView, one row per folder in the shared MyApplication folder
 * map. The constructor copies the map, sorts the folder names without regard to case and marks the
 * first name as the selected folder. Each bound row shows the folder's first image, and its
 * checkbox is ticked only for the selected folder. A tap goes through FolderClickListener, which
 * updates the selection on MyApplication, tells the optional listener and rebinds all rows.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import model.FolderInfo;
import model.ImageItem;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import ui.listener.ViewItemListener;

public class FolderAdapter extends RecyclerView.Adapter {
   public LayoutInflater inflater;
   /**
    * Copy of the folder map taken at construction, so keys added to the application map later do
    * not appear here.
    */
   public HashMap<String, ArrayList<ImageItem>> folderImages = new HashMap<>();
   /**
    * Folder keys in case-insensitive order; this list alone sets the row count and the row order.
    */
   public ArrayList<String> folderNames = new ArrayList<>();
   /**
    * Name and image count for each folder, sorted by ascending count; rows are not bound from this
    * list.
    */
   public ArrayList<FolderInfo> folderInfos = new ArrayList<>();
   public Context context;
   public MyApplication application = MyApplication.instance;
   /**
    * Optional; when it is null, a row tap still changes the selection but notifies nobody.
    */
   public ViewItemListener<Object> listener;

   public class FolderHolder extends RecyclerView.ViewHolder {
      public ImageView thumbnail;
      public TextView titleView;
      public CheckBox checkBox;
      public View clickableView;

      public FolderHolder(View view) {
         super(view);
         thumbnail = view.findViewById(R.id.imageView1);
         titleView = view.findViewById(R.id.textView1);
         checkBox = view.findViewById(R.id.cbSelect);
         clickableView = view.findViewById(R.id.clickableView);
      }
   }

   public FolderAdapter(Context context) {
      try {
         folderNames = new ArrayList<>(application.getFolderMap().keySet());
         this.folderImages.putAll(application.getFolderMap());

         this.context = context;
         // compareToIgnoreCase orders "beach", "Birthday", "cats" that way whatever their
         // capitals.
         Collections.sort(this.folderNames, new Comparator<Object>() {
            @Override public int compare(Object s1, Object s2) {
               return ((String) s1).compareToIgnoreCase((String) s2);
            }
         });
         for (int i = 0; i < folderNames.size(); i++) {
            folderInfos.add(new FolderInfo(folderNames.get(i),
                  application.getFolderImages(folderNames.get(i)).size()));
         }

         // Ascending by image count, e.g. folders holding 12, 3 and 7 images come out as 3, 7, 12.
         Collections.sort(this.folderInfos, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
               FolderInfo dir1 = (FolderInfo) lhs;
               FolderInfo dir2 = (FolderInfo) rhs;
               return dir1.getCount() - dir2.getCount();
            }
         });
         for (int i = 0; i < folderInfos.size(); i++) {
         }
         // With no folders, get(0) throws; the catch still creates the inflater, and the row count
         // is then zero.
         try {
            application.setSelectedFolder(this.folderNames.get(0));
            this.inflater = LayoutInflater.from(context);
         } catch (Exception e) {
            this.inflater = LayoutInflater.from(context);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public int getItemCount() {
      return this.folderNames.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return new FolderHolder(this.inflater.inflate(R.layout.items, viewGroup, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FolderHolder folderHolder = (FolderHolder) holder;
      String folderName = this.folderNames.get(position);
      // Needs at least one image in every folder, since an empty list makes get(0) throw. The
      // title is taken from this image's folderName field, not from the map key.
      ImageItem imageItem = application.getFolderImages(folderName).get(0);
      folderHolder.titleView.setSelected(true);
      folderHolder.titleView.setText(imageItem.folderName);
      Glide.with(this.context).load(imageItem.path).into(folderHolder.thumbnail);
      // The checkbox is compared with the live selection on every bind, so a rebind after a tap
      // moves the tick.
      folderHolder.checkBox.setChecked(folderName.equals(application.getSelectedFolder()));
      // A new listener on each bind holds this row's folder and first image, so a recycled holder
      // always acts for the row it now shows.
      folderHolder.clickableView.setOnClickListener(new FolderClickListener(this, folderName, imageItem));
   }
}
