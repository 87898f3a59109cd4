/*
 * Receives RMI calls for the crawler launcher: dispatch checks the method number or hash, reads
 * seven arguments in the interface's parameter order under a String-only filter, calls
 * launchLocalCrawler and writes its Hashtable back. The order in which arguments are read must
 * match the order in which the caller wrote them.
 */
package oracle.context.isearch.activation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.util.Hashtable;

public final class ActivatableCrawlerLauncher_Skel implements java.rmi.server.Skeleton
{
  /**
   * Index 0 here matches case 0 in dispatch.
   */
  private static final java.rmi.server.Operation[] operations = { new java.rmi.server.Operation("java.util.Hashtable launchLocalCrawler(java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String, java.lang.String, java.lang.String)") };

  private static final long interfaceHash = 9087288410217883456L;

  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the caller identifies the method by its hash
    if (opnum < 0) {
      // The one accepted hash maps to operation 0; any other value fails before the target is
      // cast.
      if (hash != 3337509841688931619L) {
        throw new UnmarshalException("invalid method hash");
      }

      opnum = 0;
    }
    else {
      // Non-negative numbers are checked against the hash of the whole interface instead.
      if (hash != interfaceHash) {
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
      }

    }

    ActivatableCrawlerLauncher launcher = (ActivatableCrawlerLauncher)remote;
    switch (opnum)
    {
    case 0:
      String instanceId;
      String crawlerId;
      boolean isNew;
      String jdbcUrl;
      String loginId;
      String password;
      String systemUrl;
      try
      {
        ObjectInput in = call.getInputStream();
        // Installed before the first readObject so that every argument is filtered.
        acceptStringsOnly(in);
        instanceId = (String)in.readObject();
        crawlerId = (String)in.readObject();
        // Read as a primitive between objects; moving it shifts every later argument.
        isNew = in.readBoolean();
        jdbcUrl = (String)in.readObject();
        loginId = (String)in.readObject();
        password = (String)in.readObject();
        systemUrl = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Runs on success and on both failure paths, so the input is released before the launch or
        // the exception.
        call.releaseInputStream();
      }

      Hashtable result = launcher.launchLocalCrawler(instanceId, crawlerId, isNew, jdbcUrl, loginId, password, systemUrl);
      try
      {
        // true marks a normal return, not a thrown exception.
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
        return;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  /**
   * Allows only String objects and checks that carry no class, such as depth limits; an existing
   * filter is kept, and inputs that are not an ObjectInputStream get no filter.
   */
  private static void acceptStringsOnly(ObjectInput in)
  {
    if (in instanceof ObjectInputStream) {
      ObjectInputStream ois = (ObjectInputStream)in;
      if (ois.getObjectInputFilter() == null) {
        ois.setObjectInputFilter(info -> {
          Class<?> cls = info.serialClass();
          return (cls == null || cls == String.class)
            ? ObjectInputFilter.Status.ALLOWED
            : ObjectInputFilter.Status.REJECTED;
        });
      }
    }
  }

  @Override
  public java.rmi.server.Operation[] getOperations()
  {
    // Copied so callers cannot alter the shared array.
    return operations.clone();
  }
}
