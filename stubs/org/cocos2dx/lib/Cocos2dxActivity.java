// Stand-in for cocos2d-x's Cocos2dxActivity (the engine's Java side is not served; the engine is not rebuilt).
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    protected Cocos2dxGLSurfaceView mGLView;
    private String packageName;

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
