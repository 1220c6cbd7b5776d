/*
 * Reloads the addresses from EC2 in a background job and hands them to the callback handler on the
 * UI thread. Each run schedules a new job. A failure shows an error dialog instead of calling the
 * handler.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Gets all the addresses.
 */
public class DescribeAddressAction extends CallbackAction {

  public DescribeAddressAction(ActionCallbackHandler handler) {
    super(handler, Messages.getString("DescribeAddressAction.0")); //$NON-NLS-1$
    setImageDescriptor(Activator.imageDescriptorFromPlugin(
        "jp.co.evnotec.aws.ui", //$NON-NLS-1$
        "icons/refresh.png")); //$NON-NLS-1$
  }

  /**
   * Loads the addresses in a background job.
   */
  @Override
  public void run() {
    super.run();
    Job job = new Job(Messages.getString("DescribeAddressAction.2")) { //$NON-NLS-1$

      @Override
      protected IStatus run(IProgressMonitor monitor) {
        // Ten units of work: 2 are marked after getting the provider, then done() finishes the
        // rest once the handler has run.
        monitor.beginTask(Messages.getString("DescribeAddressAction.3"), 10); //$NON-NLS-1$
        monitor.setTaskName(Messages.getString("DescribeAddressAction.1")); //$NON-NLS-1$
        EC2ServiceProvider provider =
            Activator.getDefault().getProvider();
        monitor.worked(2);
        try {
          monitor.setTaskName(Messages.getString("DescribeAddressAction.5")); //$NON-NLS-1$
          final ElasticComputingCloudInterface ec2 =
              provider.getEC2();
          // No fields are set on the request here before it is sent.
          final List<EC2Address> addresses =
              ec2.describeAddress(new EC2DescribeAddressRequest());
          // The handler runs on the UI thread via syncExec, and the job waits for it before
          // marking done.
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              getHandler().onDescribeAddressExecuted(addresses);
            }
          });
          monitor.done();
        } catch (CoreException e) {
          // The error dialog must also open on the UI thread. The exception message is shown as
          // the detail text.
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              MessageDialog
                  .openError(PlatformUI.getWorkbench()
                      .getActiveWorkbenchWindow()
                      .getShell(), Messages.getString("DescribeAddressAction.6"), //$NON-NLS-1$
                      e.getMessage());
            }
          });
          // A failed load ends as cancelled, after the user has seen the dialog.
          return Status.CANCEL_STATUS;
        }

        return Status.OK_STATUS;
      }
    };
    job.schedule();
  }

}
