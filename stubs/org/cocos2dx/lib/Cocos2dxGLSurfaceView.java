// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView (the engine's Java side is not served; the engine is not rebuilt).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    /**
     * Only stores it; the engine's view also attaches input listeners.
     */
    public void setTextField(Cocos2dxEditText textField) {
        this.textField = textField;
    }
}
