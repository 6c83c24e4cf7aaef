package kr.co.dorvanix.coremds2.core.network.sync.comm;

import kr.co.dorvanix.coremds2.core.network.sync.SyncTransport;

/**
 * HTTPS POST channel, loaded by name by NetworkManager: coremas's SyncHttps (the same protocol and
 * error codes) under coremds2's transport interface.
 */
public class SyncHttps extends kr.co.dorvanix.coremas.core.network.sync.comm.SyncHttps implements SyncTransport {
}
