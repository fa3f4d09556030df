/*
 * Runs once per second on the owner's code button, lowering the static countdownSeconds shared
 * across PerfectUserDataDialog, showing the seconds left and posting itself again until it reaches
 * zero.
 */
package com.ld.sdk.active.ui.dialog;

class CountdownTask implements Runnable {
    final PerfectUserDataDialog owner;

    CountdownTask(PerfectUserDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PerfectUserDataDialog.countdownSeconds--;

        if (PerfectUserDataDialog.countdownSeconds <= 0) {
            // Reset for the next run: a tick from 1 to 0 restores the label and clickability and
            // stops the reposting.
            PerfectUserDataDialog.countdownSeconds = 60;

            owner.codeButton.setText("获取验证码");

            owner.codeButton.setClickable(true);
        } else {
            owner.codeButton.setText("已发送" + PerfectUserDataDialog.countdownSeconds + "s");
            owner.codeButton.postDelayed(this, 1000L);
        }
    }
}
