// Stand-in for AIHelp's net.aihelp.ui.listener.OnAIHelpInitializedCallback (the AIHelp SDK cannot be had here).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
