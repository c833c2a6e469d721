// Stand-in for the second ad network SDK, which is not served: the answer to a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {

    void onConfirm();
}
