// Part of the engine stand-in (see Engine): the activity's lifecycle hooks.
package engine;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.garnolia.brainlib.metagame_android.BillingManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BrainlibActivity.class)
public class ShadowBrainlibActivity extends ShadowNativeActivity {
    @Implementation
    protected static void SetAssetMgr(Object activity, Object assetMgr) { Engine.record("BrainlibActivity.SetAssetMgr", activity, assetMgr); }

    @Implementation
    protected static void NativeOnAppForeground(Object owner) { Engine.record("BrainlibActivity.NativeOnAppForeground", owner); }

    @Implementation
    protected static void NativeOnAppBackground(Object owner) { Engine.record("BrainlibActivity.NativeOnAppBackground", owner); }

    @Implementation
    protected static void NativeOnCreate(Object activity, Object savedInstanceState) {
        Engine.record("BrainlibActivity.NativeOnCreate", activity, savedInstanceState);
        // Once up, the engine takes the splash screen down and starts billing with its products.
        BrainlibActivity.HideSplashScreen();
        BillingManager.Init();
    }

    @Implementation
    protected static void NativeOnActivityResult(Object activity, int requestCode, int resultCode, Object data) {
        Engine.record("BrainlibActivity.NativeOnActivityResult", activity, requestCode, resultCode, data);
    }

    @Implementation
    protected static void NativeOnStart(Object activity) { Engine.record("BrainlibActivity.NativeOnStart", activity); }

    @Implementation
    protected static void NativeOnResume(Object activity) { Engine.record("BrainlibActivity.NativeOnResume", activity); }

    @Implementation
    protected static void NativeOnPause(Object activity) { Engine.record("BrainlibActivity.NativeOnPause", activity); }

    @Implementation
    protected static void NativeOnStop(Object activity) { Engine.record("BrainlibActivity.NativeOnStop", activity); }

    @Implementation
    protected static void NativeOnDestroy(Object activity) { Engine.record("BrainlibActivity.NativeOnDestroy", activity); }

    @Implementation
    protected static void NativeOnSaveInstanceState(Object activity, Object outState) { Engine.record("BrainlibActivity.NativeOnSaveInstanceState", activity, outState); }

    @Implementation
    protected static void SetFileDir(String fileDir) { Engine.record("BrainlibActivity.SetFileDir", fileDir); }
}
