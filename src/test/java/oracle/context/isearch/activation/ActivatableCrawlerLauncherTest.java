/*
 * Checks the launcher from end to end and checks how the skeleton rejects bad calls. One test
 * points isearch.crawler at a shell script and compares what the script records with what remote
 * calls return. The other drives the skeleton's dispatch directly with bad operation numbers,
 * hashes and argument streams.
 */
package oracle.context.isearch.activation;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.rmi.*;
import java.rmi.registry.*;
import java.rmi.server.*;
import java.util.*;
import org.junit.Test;

public class ActivatableCrawlerLauncherTest
{
  @Test(timeout = 10000)
  public void launchesCrawlersForRemoteCallers()
    throws Exception
  {
    Path dir = Files.createTempDirectory("crawler");
    // The script writes its own pid, its arguments and the password to "$0.$2", which is the
    // script path plus the crawler id, so calls 1 and 2 write crawler.1 and crawler.2.
    Path script = Files.writeString(dir.resolve("crawler"), "#!/bin/sh\necho $$ \"$@\" $ISEARCH_PASSWORD > \"$0.$2\"\n");
    script.toFile().setExecutable(true);
    System.setProperty("isearch.crawler", script.toString());
    ActivatableCrawlerLauncher.main(new String[] { "10990" });
    // The cast needs the registry to return the hand-written stub class.
    ActivatableCrawlerLauncher_Stub stub = (ActivatableCrawlerLauncher_Stub)LocateRegistry.getRegistry(10990).lookup("ActivatableCrawlerLauncher");
    for (String crawlerId : new String[] { "1", "2" })
    {
      long pid = (Long)stub.launchLocalCrawler("i", crawlerId, crawlerId.equals("1"), "jdbc", "wk", "pw", "url").get("pid");
      Path received = dir.resolve("crawler." + crawlerId);
      // The launch returns before the script has run, so the loop polls until the file is
      // non-empty, and the test timeout bounds the wait.
      while (!Files.exists(received) || Files.size(received) == 0)
      {
        Thread.sleep(20);
      }
      // For crawler 1 this expects "<pid> i 1 true jdbc wk url pw", which ties the pid the script
      // echoes to the one that was returned.
      assertEquals(pid + " i " + crawlerId + " " + crawlerId.equals("1") + " jdbc wk url pw\n", Files.readString(received));
    }
    // The server runs in this JVM and reads the property on each launch, so the next call names a
    // file that does not exist.
    System.setProperty("isearch.crawler", dir.resolve("missing").toString());
    RemoteException e = assertThrows(RemoteException.class, () -> stub.launchLocalCrawler("i", "3", true, "jdbc", "wk", "pw", "url"));
    assertTrue(e.getMessage().contains("cannot launch crawler 3"));
  }

  @Test
  public void skeletonRefusesMismatchedCalls()
    throws Exception
  {
    ActivatableCrawlerLauncher_Skel skeleton = new ActivatableCrawlerLauncher_Skel();
    assertEquals("invalid method hash", assertThrows(UnmarshalException.class, () -> skeleton.dispatch(null, null, -1, 1L)).getMessage());
    assertThrows(SkeletonMismatchException.class, () -> skeleton.dispatch(null, null, 0, 1L));
    assertEquals("invalid method number", assertThrows(UnmarshalException.class, () -> skeleton.dispatch(null, null, 1, 9087288410217883456L)).getMessage());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject("i");
    out.writeObject(new Hashtable());
    out.close();
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    RemoteCall call = (RemoteCall)Proxy.newProxyInstance(null, new Class[] { RemoteCall.class }, (proxy, method, args) -> method.getName().equals("getInputStream") ? in : null);
    // Operation -1 with the stub's own method hash gets past the checks above, and this
    // String-then-Hashtable stream must still be refused with an InvalidClassException cause.
    UnmarshalException refused = assertThrows(UnmarshalException.class, () -> skeleton.dispatch(null, call, -1, 3337509841688931619L));
    assertTrue(refused.detail instanceof InvalidClassException);
  }
}
