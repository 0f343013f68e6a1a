// Stand-in for the AIHelp SDK's OnAIHelpInitializedCallback.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
