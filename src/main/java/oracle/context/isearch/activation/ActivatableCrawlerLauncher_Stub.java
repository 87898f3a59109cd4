package oracle.context.isearch.activation;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.Hashtable;

// Written in place of the stub that rmic (not in Java 17) generated; the RMI runtime
// uses ActivatableCrawlerLauncher_Skel only for a class that has this stub
public final class ActivatableCrawlerLauncher_Stub extends java.rmi.server.RemoteStub implements ActivatableCrawlerLauncherInterface
{
  /**
   * Index 0 is launchLocalCrawler only while the interface declares one public method, since
   * getMethods gives no order.
   */
  private static final Method launchLocalCrawler = ActivatableCrawlerLauncherInterface.class.getMethods()[0];

  public ActivatableCrawlerLauncher_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public Hashtable launchLocalCrawler(String instanceId, String crawlerId, boolean isNew, String jdbcUrl, String loginId, String password, String systemUrl)
    throws RemoteException
  {
    try
    {
      // This hash must equal the one the skeleton checks. isNew is boxed to Boolean.
      return (Hashtable)ref.invoke(this, launchLocalCrawler, new Object[] { instanceId, crawlerId, isNew, jdbcUrl, loginId, password, systemUrl }, 3337509841688931619L);
    }
    catch (RuntimeException | RemoteException e)
    {
      // Declared and unchecked exceptions pass through unchanged. Any other exception is wrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
