/*
 * Runnable that stops the service passed to its constructor by calling stopSelf.
 */
package kr.co.dorvanix.coremds2;

class ServiceStopTask implements Runnable {

    private final MdsService service;

    ServiceStopTask(MdsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
