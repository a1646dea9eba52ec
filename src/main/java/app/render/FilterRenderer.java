package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import beautify.*;

import filter.ContextFilter;
import filter.FilterChain;
import filter.RenderFilter;
import filter.insta.*;

import gpu.filter.gray.GrayScaleFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import types.FilterType;

import gl.GlUtil;
import imagetools.BitmapUtils;

/**
 * GLSurfaceView renderer that draws the loaded texture through filterChain; all callbacks run
 * on the GL thread.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
	
	public FilterChain filterHolder;
    public GLSurfaceView surfaceView;
    public Context context;
    public FilterChain filterChain;
    public String texturePath;
    
    public int textureId = 0;
    
    /**
     * Builds a new filter for the given type and hands it to filterHolder; a null type leaves the
     * current filter unchanged.
     */
    public void setFilter(FilterType filter) {
    	if (filter == null)
    		return;
    	
    	RenderFilter i_Filter = null;
    	Context ctx = this.context;
    	
    	// each filter type selects its filter class; NONE gets the plain filter
    	switch (filter) {
    	case BEAUTIFY_BLUR:
    		i_Filter = new BeautifyBlurFilter(ctx);
    		break;
    	case BEAUTIFY_B:
    		i_Filter = new BeautifyFilterB(ctx);
    		break;
    	case BEAUTIFY_C:
    		i_Filter = new BeautifyFilterC(ctx);
    		break;
    	case BEAUTIFY_D:
    		i_Filter = new BeautifyFilterD(ctx);
    		break;
    	case BEAUTIFY_E:
    		i_Filter = new BeautifyFilterE(ctx);
    		break;
    	case BEAUTIFY_F:
    		i_Filter = new BeautifyFilterF(ctx);
    		break;
    	case AMARO:
    		i_Filter = new AmaroFilter(ctx);
    		break;
    	case BROOKLYN:
    		i_Filter = new BrooklynFilter(ctx);
    		break;
    	case CRAYON:
    		i_Filter = new CrayonFilter(ctx);
    		break;
    	case EARLY_BIRD:
    		i_Filter = new EarlyBirdFilter(ctx);
    		break;
    	case FAIRY_TALE:
    		i_Filter = new FairyTaleFilter(ctx);
    		break;
    	case FREUD:
    		i_Filter = new FreudFilter(ctx);
    		break;
    	case HEFE:
    		i_Filter = new HefeFilter(ctx);
    		break;
    	case HUDSON:
    		i_Filter = new HudsonFilter(ctx);
    		break;
    	case KEVIN:
    		i_Filter = new KevinFilter(ctx);
    		break;
    	case LOMO:
    		i_Filter = new LomoFilter(ctx);
    		break;
    	case N1977:
    		i_Filter = new N1977Filter(ctx);
    		break;
    	case NASHVILLE:
    		i_Filter = new NashvilleFilter(ctx);
    		break;
    	case GRAYSCALE:
    		i_Filter = new GrayScaleFilter(ctx);
    		break;
    	default:
    		i_Filter = new ContextFilter(ctx);
    		break;
    	}
    	
    	// filterHolder must be set before this call. The new filter is only constructed here, not
    	// initialised.
    	filterHolder.setFilter(i_Filter);
    }
    
    /**
     * Sizes the active chain to the surface, then loads the texture from texturePath if one is
     * set. Loading here needs the GL context, so it cannot happen before the surface exists.
     */
    @Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        filterChain.setSize(width, height);
        if(!(texturePath == null || texturePath.isEmpty())){
        	// Replaces textureId on every surface change, deleting the previous texture first.
        	if (textureId != 0) {
        		GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        	}
        	textureId = GlUtil.loadTexture(BitmapUtils.decodeOriented(texturePath), null);
        	Log.d("GL_THREAD", textureId + " ");
        }
    }

    @Override
	public void onDrawFrame(GL10 gl) {
        // Clear the background to fully transparent
        GLES20.glClearColor(0, 0, 0, 0.0f);
        // Both colour and depth buffers are cleared so nothing from the previous frame shows
        // through.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        // Zero is never a texture name returned by OpenGL, so it marks "nothing loaded yet"; until
        // a texture loads, frames are only cleared.
        if (textureId != 0)
        	filterChain.draw(textureId);
    }

    /**
     * The active chain's GL resources are created only once a surface and context exist.
     */
    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        filterChain.init();
    }
}
