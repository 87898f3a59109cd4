/*
 * Runs an RMI registry in this JVM and binds one launcher in it under a fixed name. Each remote
 * launch request starts the configured crawler program as a separate process and returns that
 * process's id in a table.
 */
package oracle.context.isearch.activation;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

// Exports itself, since RMI activation (rmid) is not in Java 17
public class ActivatableCrawlerLauncher extends UnicastRemoteObject implements ActivatableCrawlerLauncherInterface
{
  public ActivatableCrawlerLauncher()
    throws RemoteException
  {
  }

  // Starts the program named by isearch.crawler and answers its process id without waiting for it
  public Hashtable launchLocalCrawler(String instanceId, String crawlerId, boolean isNew, String jdbcUrl, String loginId, String password, String systemUrl)
    throws RemoteException
  {
    try
    {
      ProcessBuilder builder = new ProcessBuilder(System.getProperty("isearch.crawler"), instanceId, crawlerId, String.valueOf(isNew), jdbcUrl, loginId, systemUrl).inheritIO();
      // The password reaches the child through its environment rather than its argument list, so
      // it stays out of the command line.
      builder.environment().put("ISEARCH_PASSWORD", password);
      Process crawler = builder.start();
      Hashtable result = new Hashtable();
      result.put("pid", crawler.pid());
      return result;
    }
    catch (IOException e)
    {
      // A missing or non-executable program ends up here, and the message carries the crawler id.
      throw new RemoteException("cannot launch crawler " + crawlerId, e);
    }
  }

  public static void main(String[] args)
    throws RemoteException
  {
    // The optional first argument is parsed as the port, and parseInt rejects non-numeric text.
    int port = (args.length > 0) ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
    LocateRegistry.createRegistry(port).rebind("ActivatableCrawlerLauncher", new ActivatableCrawlerLauncher());
    System.out.println("ActivatableCrawlerLauncher bound in the RMI registry on port " + port);
  }
}
