/*
 * Declares one remote call that asks a server to launch a local crawler from JDBC credentials,
 * returning a Hashtable.
 */
package oracle.context.isearch.activation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

public interface ActivatableCrawlerLauncherInterface extends Remote
{

  public Hashtable launchLocalCrawler(String instanceId, String crawlerId, boolean isNew, String jdbcUrl, String loginId, String password, String systemUrl)
    throws RemoteException;
}
