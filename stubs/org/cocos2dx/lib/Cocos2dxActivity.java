/* STAND-IN for the cocos2d-x engine's Cocos2dxActivity: the engine (GL view, Lua game) is not part of this build; this shows a line of text where the game would draw. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getApplicationInfo().loadLabel(getPackageManager()) + ": the game scene (cocos engine stand-in)");
        setContentView(view);
    }
}
