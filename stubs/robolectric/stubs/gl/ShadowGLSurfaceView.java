// Stand-in for the device's GL thread under Robolectric, which has no GL surface: it keeps the
// renderer instead of starting a thread, creates the surface (onSurfaceCreated, then
// onSurfaceChanged with the view's size) before the first frame and again after onPause and
// onResume, reports a new view size (onSurfaceChanged) before the next frame, and draws one frame
// (onDrawFrame) on the calling thread for each requestRender().
package stubs.gl;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private GL10 gl;
    private boolean paused;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void onPause() {
        paused = true;
        gl = null;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null || paused) {
            return;
        }
        if (gl == null) {
            gl = FakeGL10.create();
            renderer.onSurfaceCreated(gl, null);
            width = -1;
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(gl, width, height);
        }
        renderer.onDrawFrame(gl);
    }
}
