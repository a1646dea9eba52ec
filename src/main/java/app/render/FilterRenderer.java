/*
 * Shows an image file as a GL texture drawn through a filter chain. onSurfaceCreated initializes
 * filterChain, onSurfaceChanged sizes it and reloads the texture from texturePath, and onDrawFrame
 * clears the surface and draws only after a texture exists. setFilter builds a RenderFilter for a
 * FilterType and hands it to filterHolder, a separate field from the filterChain that the
 * callbacks init, size and draw.
 */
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
	
	/**
	 * filterHolder, context and filterChain are read without null checks, so each must be set
	 * before setFilter or the GL callbacks use it.
	 */
	public FilterChain filterHolder;
    public GLSurfaceView surfaceView;
    public Context context;
    public FilterChain filterChain;
    public String texturePath;
    
    /**
     * Zero is reserved in GL as "no texture", so it marks that nothing has been loaded yet.
     */
    public int textureId = 0;
    
    public void setFilter(FilterType type) {
    	// A null type returns early and keeps whatever filter filterHolder already has.
    	if (type == null)
    		return;
    	
    	RenderFilter newFilter;
    	
    	// each filter type selects its filter class; NONE gets the plain filter
    	switch (type) {
    	case BEAUTIFY_BLUR:
    		newFilter = new BeautifyBlurFilter(context);
    		break;
    	case BEAUTIFY_B:
    		newFilter = new BeautifyFilterB(context);
    		break;
    	case BEAUTIFY_C:
    		newFilter = new BeautifyFilterC(context);
    		break;
    	case BEAUTIFY_D:
    		newFilter = new BeautifyFilterD(context);
    		break;
    	case BEAUTIFY_E:
    		newFilter = new BeautifyFilterE(context);
    		break;
    	case BEAUTIFY_F:
    		newFilter = new BeautifyFilterF(context);
    		break;
    	case AMARO:
    		newFilter = new AmaroFilter(context);
    		break;
    	case BROOKLYN:
    		newFilter = new BrooklynFilter(context);
    		break;
    	case CRAYON:
    		newFilter = new CrayonFilter(context);
    		break;
    	case EARLY_BIRD:
    		newFilter = new EarlyBirdFilter(context);
    		break;
    	case FAIRY_TALE:
    		newFilter = new FairyTaleFilter(context);
    		break;
    	case FREUD:
    		newFilter = new FreudFilter(context);
    		break;
    	case HEFE:
    		newFilter = new HefeFilter(context);
    		break;
    	case HUDSON:
    		newFilter = new HudsonFilter(context);
    		break;
    	case KEVIN:
    		newFilter = new KevinFilter(context);
    		break;
    	case LOMO:
    		newFilter = new LomoFilter(context);
    		break;
    	case N1977:
    		newFilter = new N1977Filter(context);
    		break;
    	case NASHVILLE:
    		newFilter = new NashvilleFilter(context);
    		break;
    	case GRAYSCALE:
    		newFilter = new GrayScaleFilter(context);
    		break;
    	// Any constant without its own case also lands here and gets a ContextFilter.
    	default:
    		newFilter = new ContextFilter(context);
    		break;
    	}
    	
    	filterHolder.setFilter(newFilter);
    }
    
    @Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        filterChain.setSize(width, height);
        // With a null or empty path, no texture is loaded and textureId keeps its previous value,
        // which may still be 0.
        if(!(texturePath == null || texturePath.isEmpty())){
        	// Replaces textureId on every surface change, deleting the previous texture first.
        	if (textureId != 0) {
        		// Without this delete, every resize or rotation would leave the old texture
        		// allocated on the GL context.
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
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        // This guard skips drawing until a texture has loaded, so the frame stays transparent.
        if (textureId != 0)
        	filterChain.draw(textureId);
    }

    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs before the first onSurfaceChanged, so the chain's GL objects exist on the new
        // context before it is sized and drawn.
        filterChain.init();
    }
}
