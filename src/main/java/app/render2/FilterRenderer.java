package app.render2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import beautify.*;

import custom.*;

import effect.*;

import extra.*;

import filter.ContextFilter;
import filter.FilterChain;
import filter.RenderFilter;

import insta.*;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import preset.*;

import scene.*;

import special.*;

import style.*;

import types.FilterType;

import util.ActivityRegistry;

/**
 * GLSurfaceView renderer that draws the loaded texture through activeRenderer; all callbacks run
 * on the GL thread.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
	
	public FilterChain filterHolder;
    public GLSurfaceView surfaceView;
    public Context context;
    public FilterChain activeRenderer;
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
    	
    	// each filter type selects its filter by ordinal; unlisted types get the plain filter
    	switch (filter.ordinal()) {
    	// Ordinal 0 and any ordinal above 103 fall through to the default plain ContextFilter, so
    	// reordering or inserting FilterType constants changes which filter each type gets.
    	case 1:
    		i_Filter = new BeautifyBlurFilter(ctx);
    		break;
    	case 2:
    		i_Filter = new StyleFilter2(ctx);
    		break;
    	case 3:
    		i_Filter = new StyleFilter3(ctx);
    		break;
    	case 4:
    		i_Filter = new StyleFilter4(ctx);
    		break;
    	case 5:
    		i_Filter = new StyleFilter5(ctx);
    		break;
    	case 6:
    		i_Filter = new StyleFilter6(ctx);
    		break;
    	case 7:
    		i_Filter = new StyleFilter7(ctx);
    		break;
    	case 8:
    		i_Filter = new StyleFilter8(ctx);
    		break;
    	case 9:
    		i_Filter = new SceneFilter9(ctx);
    		break;
    	case 10:
    		i_Filter = new SceneFilter10(ctx);
    		break;
    	case 11:
    		i_Filter = new SceneFilter11(ctx);
    		break;
    	case 12:
    		i_Filter = new SceneFilter12(ctx);
    		break;
    	case 13:
    		i_Filter = new SceneFilter13(ctx);
    		break;
    	case 14:
    		i_Filter = new SceneFilter14(ctx);
    		break;
    	case 15:
    		i_Filter = new SceneFilter15(ctx);
    		break;
    	case 16:
    		i_Filter = new SceneFilter16(ctx);
    		break;
    	case 17:
    		i_Filter = new SceneFilter17(ctx);
    		break;
    	case 18:
    		i_Filter = new InstaFilter18(ctx);
    		break;
    	case 19:
    		i_Filter = new InstaFilter19(ctx);
    		break;
    	case 20:
    		i_Filter = new InstaFilter20(ctx);
    		break;
    	case 21:
    		i_Filter = new InstaFilter21(ctx);
    		break;
    	case 22:
    		i_Filter = new InstaFilter22(ctx);
    		break;
    	case 23:
    		i_Filter = new InstaFilter23(ctx);
    		break;
    	case 24:
    		i_Filter = new InstaFilter24(ctx);
    		break;
    	case 25:
    		i_Filter = new InstaFilter25(ctx);
    		break;
    	case 26:
    		i_Filter = new InstaFilter26(ctx);
    		break;
    	case 27:
    		i_Filter = new StyleFilter27(ctx);
    		break;
    	case 28:
    		i_Filter = new StyleFilter28(ctx);
    		break;
    	case 29:
    		i_Filter = new StyleFilter29(ctx);
    		break;
    	case 30:
    		i_Filter = new StyleFilter30(ctx);
    		break;
    	case 31:
    		i_Filter = new StyleFilter31(ctx);
    		break;
    	case 32:
    		i_Filter = new StyleFilter32(ctx);
    		break;
    	case 33:
    		i_Filter = new StyleFilter33(ctx);
    		break;
    	case 34:
    		i_Filter = new StyleFilter34(ctx);
    		break;
    	case 35:
    		i_Filter = new StyleFilter35(ctx);
    		break;
    	case 36:
    		i_Filter = new StyleFilter36(ctx);
    		break;
    	case 37:
    		i_Filter = new StyleFilter37(ctx);
    		break;
    	case 38:
    		i_Filter = new StyleFilter38(ctx);
    		break;
    	case 39:
    		i_Filter = new StyleFilter39(ctx);
    		break;
    	case 40:
    		i_Filter = new StyleFilter40(ctx);
    		break;
    	case 41:
    		i_Filter = new InstaFilter41(ctx);
    		break;
    	case 42:
    		i_Filter = new InstaFilter42(ctx);
    		break;
    	case 43:
    		i_Filter = new InstaFilter43(ctx);
    		break;
    	case 44:
    		i_Filter = new InstaFilter44(ctx);
    		break;
    	case 45:
    		i_Filter = new InstaFilter45(ctx);
    		break;
    	case 46:
    		i_Filter = new InstaFilter46(ctx);
    		break;
    	case 47:
    		i_Filter = new InstaFilter47(ctx);
    		break;
    	case 48:
    		i_Filter = new InstaFilter48(ctx);
    		break;
    	case 49:
    		i_Filter = new InstaFilter49(ctx);
    		break;
    	case 50:
    		i_Filter = new InstaFilter50(ctx);
    		break;
    	case 51:
    		i_Filter = new InstaFilter51(ctx);
    		break;
    	case 52:
    		i_Filter = new EffectFilter52(ctx);
    		break;
    	case 53:
    		i_Filter = new EffectFilter53(ctx);
    		break;
    	case 54:
    		i_Filter = new EffectFilter54(ctx);
    		break;
    	case 55:
    		i_Filter = new EffectFilter55(ctx);
    		break;
    	case 56:
    		i_Filter = new EffectFilter56(ctx);
    		break;
    	case 57:
    		i_Filter = new EffectFilter57(ctx);
    		break;
    	case 58:
    		i_Filter = new EffectFilter58(ctx);
    		break;
    	case 59:
    		i_Filter = new EffectFilter59(ctx);
    		break;
    	case 60:
    		i_Filter = new EffectFilter60(ctx);
    		break;
    	case 61:
    		i_Filter = new EffectFilter61(ctx);
    		break;
    	case 62:
    		i_Filter = new EffectFilter62(ctx);
    		break;
    	case 63:
    		i_Filter = new EffectFilter63(ctx);
    		break;
    	case 64:
    		i_Filter = new EffectFilter64(ctx);
    		break;
    	case 65:
    		i_Filter = new EffectFilter65(ctx);
    		break;
    	case 66:
    		i_Filter = new EffectFilter66(ctx);
    		break;
    	case 67:
    		i_Filter = new EffectFilter67(ctx);
    		break;
    	case 68:
    		i_Filter = new EffectFilter68(ctx);
    		break;
    	case 69:
    		i_Filter = new EffectFilter69(ctx);
    		break;
    	case 70:
    		i_Filter = new EffectFilter70(ctx);
    		break;
    	case 71:
    		i_Filter = new BeautifyFilterB(ctx);
    		break;
    	case 72:
    		i_Filter = new BeautifyFilterC(ctx);
    		break;
    	case 73:
    		i_Filter = new BeautifyFilterD(ctx);
    		break;
    	case 74:
    		i_Filter = new BeautifyFilterE(ctx);
    		break;
    	case 75:
    		i_Filter = new BeautifyFilterF(ctx);
    		break;
    	case 76:
    		i_Filter = new PresetFilter76(ctx);
    		break;
    	case 77:
    		i_Filter = new PresetFilter77(ctx);
    		break;
    	case 78:
    		i_Filter = new PresetFilter78(ctx);
    		break;
    	case 79:
    		i_Filter = new PresetFilter79(ctx);
    		break;
    	case 80:
    		i_Filter = new PresetFilter80(ctx);
    		break;
    	case 81:
    		i_Filter = new PresetFilter81(ctx);
    		break;
    	case 82:
    		i_Filter = new PresetFilter82(ctx);
    		break;
    	case 83:
    		i_Filter = new PresetFilter83(ctx);
    		break;
    	case 84:
    		i_Filter = new PresetFilter84(ctx);
    		break;
    	case 85:
    		i_Filter = new PresetFilter85(ctx);
    		break;
    	case 86:
    		i_Filter = new PresetFilter86(ctx);
    		break;
    	case 87:
    		i_Filter = new PresetFilter87(ctx);
    		break;
    	case 88:
    		i_Filter = new PresetFilter88(ctx);
    		break;
    	case 89:
    		i_Filter = new PresetFilter89(ctx);
    		break;
    	case 90:
    		i_Filter = new PresetFilter90(ctx);
    		break;
    	case 91:
    		i_Filter = new SpecialFilter91(ctx);
    		break;
    	case 92:
    		i_Filter = new PresetFilter92(ctx);
    		break;
    	case 93:
    		i_Filter = new CustomFilter93(ctx);
    		break;
    	case 94:
    		i_Filter = new ExtraFilter94(ctx);
    		break;
    	case 95:
    		i_Filter = new ExtraFilter95(ctx);
    		break;
    	case 96:
    		i_Filter = new SceneFilter96(ctx);
    		break;
    	case 97:
    		i_Filter = new SceneFilter97(ctx);
    		break;
    	case 98:
    		i_Filter = new SceneFilter98(ctx);
    		break;
    	case 99:
    		i_Filter = new SceneFilter99(ctx);
    		break;
    	case 100:
    		i_Filter = new SceneFilter100(ctx);
    		break;
    	case 101:
    		i_Filter = new SceneFilter101(ctx);
    		break;
    	case 102:
    		i_Filter = new SceneFilter102(ctx);
    		break;
    	case 103:
    		i_Filter = new SceneFilter103(ctx);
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
        activeRenderer.setSize(width, height);
        if(!(texturePath == null || texturePath.isEmpty())){
        	// Replaces textureId on every surface change; the previous texture id is not deleted
        	// here.
        	textureId = ActivityRegistry.loadTexture(ActivityRegistry.loadBitmap(texturePath), null);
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
        	activeRenderer.draw(textureId);
    }

    /**
     * The active chain's GL resources are created only once a surface and context exist.
     */
    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        activeRenderer.init();
    }
}
