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
    protected static void NativeOnAppForeground(Object obj) { Engine.record("BrainlibActivity.NativeOnAppForeground", obj); }

    @Implementation
    protected static void NativeOnAppBackground(Object obj) { Engine.record("BrainlibActivity.NativeOnAppBackground", obj); }

    @Implementation
    protected static void NativeOnCreate(Object obj1, Object obj2) {
        Engine.record("BrainlibActivity.NativeOnCreate", obj1, obj2);
        // Once up, the engine takes the splash screen down and starts billing with its products.
        BrainlibActivity.HideSplashScreen();
        BillingManager.Init();
    }

    @Implementation
    protected static void NativeOnActivityResult(Object obj1, int requestCode, int resultCode, Object data) {
        Engine.record("BrainlibActivity.NativeOnActivityResult", obj1, requestCode, resultCode, data);
    }

    @Implementation
    protected static void NativeOnStart(Object obj) { Engine.record("BrainlibActivity.NativeOnStart", obj); }

    @Implementation
    protected static void NativeOnResume(Object obj) { Engine.record("BrainlibActivity.NativeOnResume", obj); }

    @Implementation
    protected static void NativeOnPause(Object obj) { Engine.record("BrainlibActivity.NativeOnPause", obj); }

    @Implementation
    protected static void NativeOnStop(Object obj) { Engine.record("BrainlibActivity.NativeOnStop", obj); }

    @Implementation
    protected static void NativeOnDestroy(Object obj) { Engine.record("BrainlibActivity.NativeOnDestroy", obj); }

    @Implementation
    protected static void NativeOnSaveInstanceState(Object obj, Object outState) { Engine.record("BrainlibActivity.NativeOnSaveInstanceState", obj, outState); }

    @Implementation
    protected static void SetFileDir(String str) { Engine.record("BrainlibActivity.SetFileDir", str); }
}
