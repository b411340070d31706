/*
 * Game activity that, once its base onCreate has run, hands PlatformHelper a GamePlatformSdk built
 * on itself.
 */
package com.daltatec.w4.lejuquickmhzt;

import android.content.Context;
import android.os.Bundle;

import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {

    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GamePlatformSdk constructor runs _Qdinit, so SDK setup happens here.
        PlatformHelper.init(new GamePlatformSdk(this), this);
    }

}
