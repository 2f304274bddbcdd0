// Stand-in for the legacy fork of SweetAlertDialog, which is not served: the original that it was
// forked from, cn.pedant.sweetalert:library, does the work.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {
    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
