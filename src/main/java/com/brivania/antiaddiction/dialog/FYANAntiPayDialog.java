package com.brivania.antiaddiction.dialog;

/**
 * 支付限额提示框: the same dialog as the time one.
 */
public class FYANAntiPayDialog extends FYANAntiTimeDialog {
}
