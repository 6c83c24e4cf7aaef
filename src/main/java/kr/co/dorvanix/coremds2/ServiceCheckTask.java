/*
 * Runnable that calls killAndGoHome on the service passed to its constructor.
 */
package kr.co.dorvanix.coremds2;

class ServiceCheckTask implements Runnable {

    private final MdsService service;

    ServiceCheckTask(MdsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.killAndGoHome();
    }
}
