/*
 * Bridges native code to the Helpshift SDK for support conversations and FAQ screens. The lazily
 * created singleton registers an events listener in its constructor. Unread counts therefore reach
 * native SetUnseenMessageCount only after Get has run, which RequestUnseenMessagesCount and
 * CloseHelpshift do but the Show methods do not. Each Show method first rebuilds the
 * customIssueFields entry of the shared SudokuApplication.aConfig map from three parallel arrays.
 * It then opens its screen on BrainlibActivity with that map.
 */
package com.garnolia.brainlib.core_android;

import android.util.Log;

import com.garnolia.sudoku.SudokuApplication;
import com.helpshift.Helpshift;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates CS-provider-specific code for providing in-app FAQ's and support.
 */
public class CustomerSupportManager {
    private static final String TAG = "CustomerSupportManager";
    private static CustomerSupportManager instance;

    CustomerSupportManager()
    {
        // Each construction registers this listener with Helpshift; Get is the usual path.
        HelpshiftEventsListener helpshiftEventsListener = new HelpshiftEventsListener() {
            @Override
            public void onEventOccurred(String eventName, Map<String, Object> metadata) {
                // Only the unread-count event is handled, and other event names fall through the
                // switch untouched; the count is unboxed from Integer, so a missing value throws.
                switch (eventName) {
                    case "receivedUnreadMessageCount": {
                        int count = (Integer)metadata.get("count");
                        SetUnseenMessageCount(count);
                        break;
                    }
                }
            }

            @Override
            public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason authenticationFailureReason) {
                Log.e(TAG, authenticationFailureReason.name());
            }
        };
        Helpshift.setHelpshiftEventsListener(helpshiftEventsListener);
    }

    public static CustomerSupportManager Get()
    {
        // Creates the instance on the first call; the check is not synchronized.
        if (instance == null) {
            instance = new CustomerSupportManager();
        }
        return instance;
    }

    public native static void SetUnseenMessageCount(int count);
    public static void RequestUnseenMessagesCount() { Get()._RequestUnseenMessagesCount(); }
    protected void _RequestUnseenMessagesCount()
    {
        // No count is returned here; it arrives later through the listener's
        // receivedUnreadMessageCount event.
        Helpshift.requestUnreadMessageCount(true);
    }

    public static void ShowConversation(String[] keys, String[] types, String[] values)
    {
        // Replaces the customIssueFields from any earlier call, since every Show method writes
        // into the same shared aConfig.
        SudokuApplication.aConfig.put("customIssueFields", GenerateCustomIssueFields(keys, types, values));
        Helpshift.showConversation(BrainlibActivity.GetInstance(), SudokuApplication.aConfig);
    }

    public static void ShowFAQs(String[] keys, String[] types, String[] values)
    {
        SudokuApplication.aConfig.put("customIssueFields", GenerateCustomIssueFields(keys, types, values));
        Helpshift.showFAQs(BrainlibActivity.GetInstance(), SudokuApplication.aConfig);
    }

    public static void ShowFAQSection(String sectionPublishId, String[] keys, String[] types, String[] values)
    {
        SudokuApplication.aConfig.put("customIssueFields", GenerateCustomIssueFields(keys, types, values));
        Helpshift.showFAQSection(BrainlibActivity.GetInstance(), sectionPublishId, SudokuApplication.aConfig);
    }

    public static void ShowSingleFaq(String publishId, String[] keys, String[] types, String[] values)
    {
        SudokuApplication.aConfig.put("customIssueFields", GenerateCustomIssueFields(keys, types, values));
        Helpshift.showSingleFAQ(BrainlibActivity.GetInstance(), publishId, SudokuApplication.aConfig);
    }

    public static Map<String, Object> GenerateCustomIssueFields(String[] keys, String[] types, String[] values)
    {
        Map<String, Object> customIssueFields = new HashMap<>();
        // Arrays are read by index up to keys.length, so types and values must be at least as
        // long; keys {level}, types {n}, values {12} give {level: {type: n, value: 12}}, and a
        // repeated key keeps its last entry.
        for (int i = 0; i < keys.length; i++) {
            Map<String, String> fieldTypeValue = new HashMap<>();
            fieldTypeValue.put("type", types[i]);
            fieldTypeValue.put("value", values[i]);
            customIssueFields.put(keys[i], fieldTypeValue);
        }
        return customIssueFields;
    }

    public static void CloseHelpshift() { Get()._CloseHelpshift(); }
    protected void _CloseHelpshift()
    {
        Helpshift.closeSession();
    }
}
