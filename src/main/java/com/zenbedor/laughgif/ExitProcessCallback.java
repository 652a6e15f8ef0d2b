/*
 * Last task of the exit chain, posted by ShutdownStep: it kills the current process, with
 * System.exit(0) as a second stop.
 */
package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Final step — kills the process. */
class ExitProcessCallback extends EventBus.Task {

    final ShutdownStep owner;

    ExitProcessCallback(ShutdownStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
