package com.brivania.platform.oversea.usercenter.switchaccounttip;

import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

/**
 * The confirm dialog shown when the account to bind already belongs to another user: the same
 * dialog as the debugger's, its continue/cancel told as confirmed/cancelled.
 */
public class FYSwitchAccountTip extends FYDebugerSwtichAccountTip {
    public OnSwitchResultListener onSwitchResultListener;

    public FYSwitchAccountTip() {
        setOnContinueCancelClick(new OnContinueCancelClick() {
            @Override
            public void onContinueClicked() {
                if (onSwitchResultListener != null) {
                    onSwitchResultListener.onSwitchConfirmed();
                }
            }

            @Override
            public void onCancelClicked() {
                if (onSwitchResultListener != null) {
                    onSwitchResultListener.onSwitchCancelled();
                }
            }
        });
    }

    public interface OnSwitchResultListener {
        void onSwitchConfirmed();

        void onSwitchCancelled();
    }
}
