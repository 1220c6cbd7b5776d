/*
 * Deletes the key pair selected in a viewer and then reloads the key pair list. The action listens
 * to the viewer's selection, which sets the model field and the enabled state, so the action is
 * enabled only while a KeyPairModel is the first selected element. run hands the work to a
 * background Job, which calls EC2 and then passes the new list, or the error, back to the UI
 * thread through syncExec.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.KeyPairModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Delete key pair.
 */
public class DeleteKeyPairAction extends CallbackAction
  implements ISelectionChangedListener {

  /**
   * KEY pair model
   */
  private KeyPairModel model;

  /**
   * Starts disabled because nothing is selected yet; selectionChanged enables it.
   */
  public DeleteKeyPairAction(ActionCallbackHandler handler) {
    super(handler, Messages.getString("DeleteKeyPairAction.0")); //$NON-NLS-1$
    setEnabled(false);
    setImageDescriptor(Activator.imageDescriptorFromPlugin(
        "jp.co.evnotec.aws.ui", //$NON-NLS-1$
        "icons/key_delete.png")); //$NON-NLS-1$
  }

  /**
   * Deletes the selected key pair and reloads the key pair list.
   */
  @Override
  public void run() {
    super.run();
    // the job works on the key pair selected now, whatever is selected later
    final KeyPairModel model = this.model;
    Job job = new Job(Messages.getString("DeleteKeyPairAction.2")) { //$NON-NLS-1$

      protected IStatus run(IProgressMonitor monitor) {
        // Progress is counted out of 10: 2 units after getting the provider and 5 after the
        // delete, so the bar stands at 7 until done() completes it.
        monitor.beginTask(model.getKeyName()
          + Messages.getString("DeleteKeyPairAction.3"), 10); //$NON-NLS-1$
        monitor.setTaskName(Messages.getString("DeleteKeyPairAction.4")); //$NON-NLS-1$
        EC2ServiceProvider provider =
            Activator.getDefault().getProvider();
        monitor.worked(2);
        try {
          ElasticComputingCloudInterface ec2 =
              provider.getEC2();
          monitor.setTaskName(Messages.getString("DeleteKeyPairAction.5")); //$NON-NLS-1$
          EC2KeyPair keyPair =
              new EC2KeyPair(model.getKeyName(), model.getKeyFingerprint(),
                  null);
          keyPair.setKeyName(model.getKeyName());
          ec2.deleteKeyPair(keyPair);
          monitor.worked(5);
          monitor.setTaskName(Messages.getString("DeleteKeyPairAction.6")); //$NON-NLS-1$
          // The list is fetched again after the delete so the view shows what EC2 now reports. It
          // is final so the Runnable below can read it.
          final List<EC2KeyPair> describeKeyPairs =
              ec2.describeKeyPairs(null);
          // syncExec calls the handler on the UI thread, as SWT widget access requires, and the
          // job waits until it returns.
          Display.getDefault().syncExec(new Runnable() {

            public void run() {
              getHandler().onDescribeKeyPairsExecuted(describeKeyPairs);
            }
          });
          monitor.done();
        } catch (CoreException e) {
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              MessageDialog.openError(PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell(), Messages
                .getString("DeleteKeyPairAction.7"), e.getMessage()); //$NON-NLS-1$
            }
          });
          // After the error dialog closes, the job ends as cancelled rather than failed, since the
          // user has already seen the message.
          return Status.CANCEL_STATUS;
        }

        return Status.OK_STATUS;
      }
    };
    job.schedule();
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    IStructuredSelection selection = (IStructuredSelection) event
        .getSelection();
    // Only the first element counts. Any other selection disables the action but leaves the
    // previous model in the field.
    if (selection.getFirstElement() instanceof KeyPairModel) {
      model = (KeyPairModel) selection.getFirstElement();
      setEnabled(true);
    } else {
      setEnabled(false);
    }
  }

}
