/*
 * Terminates every instance in the current selection and then refreshes the instance list.
 * selectionChanged rebuilds the list of selected InstanceModels and enables the action only when
 * it has at least one. run() captures that list and schedules a Job. The job sends a single
 * terminate request carrying all their ids, describes instances again and passes the result to the
 * handler's onDescribeInstancesExecuted on the UI thread. A CoreException shows an error dialog
 * and ends the job with cancel status.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2TerminateInstancesRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.InstanceModel;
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
 * インスタンス終了アクション。
 */
public class TerminateInstanceAction extends CallbackAction implements
    ISelectionChangedListener {

  /**
   * 対象インスタンスモデル。
   */
  private List<InstanceModel> models = new ArrayList<InstanceModel>();

  /**
   * コンストラクタ。
   * 
   * @param handler
   *          コールバックハンドラ
   */
  public TerminateInstanceAction(final ActionCallbackHandler handler) {
    super(handler, Messages.getString("TerminateInstanceAction.0")); //$NON-NLS-1$
    // Remains disabled until a selection holding at least one InstanceModel arrives.
    setEnabled(false);
    // イメージアイコン ロード
    setImageDescriptor(Activator.imageDescriptorFromPlugin(
        "jp.co.evnotec.aws.ui", "icons/monitor_delete.png")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public void run() {
    super.run();
    // the job works on the instances selected now, whatever is selected later
    final List<InstanceModel> models = this.models;

    Job job = new Job(Messages.getString("TerminateInstanceAction.2")) { //$NON-NLS-1$
      @Override
      protected IStatus run(final IProgressMonitor monitor) {
        // Of the 10 units, only 2 are reported before done() completes the rest.
        monitor.beginTask(Messages.getString("TerminateInstanceAction.3"), //$NON-NLS-1$
            10);
        monitor.setTaskName(Messages.getString("TerminateInstanceAction.4")); //$NON-NLS-1$
        EC2ServiceProvider provider = Activator.getDefault().getProvider();
        monitor.worked(2);
        try {
          ElasticComputingCloudInterface ec2 = provider.getEC2();
          // インスタンス終了
          monitor.setTaskName(Messages.getString("TerminateInstanceAction.5")); //$NON-NLS-1$
          // All selected ids go into one request; since the action is enabled only while the list
          // is non-empty, a normal run carries at least one id.
          EC2TerminateInstancesRequest terminateRequest = new EC2TerminateInstancesRequest();
          for (InstanceModel model : models) {
            terminateRequest.addInstanceId(model.getInstanceId());
          }
          ec2.terminateInstances(terminateRequest);

          // 再取得
          monitor.setTaskName(Messages.getString("TerminateInstanceAction.6")); //$NON-NLS-1$
          // The refresh uses a new describe request with nothing set on it, and the list is final
          // so the runnable can capture it.
          EC2DescribeInstanceRequest request = new EC2DescribeInstanceRequest();
          final List<EC2Instance> instances = ec2.describeInstance(request);
          // The handler is called on the UI thread and the job waits for it before finishing.
          Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
              getHandler().onDescribeInstancesExecuted(instances);
            }
          });
          monitor.done();
          return Status.OK_STATUS;
        } catch (CoreException e) {
          // The error dialog opens on the UI thread, and the job waits until it is dismissed
          // before returning.
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              MessageDialog.openError(
                  PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                  Messages.getString("TerminateInstanceAction.7"), //$NON-NLS-1$
                  e.getMessage());
            }
          });
          return Status.CANCEL_STATUS;
        }
      }

    };
    job.schedule();
  }

  @Override
  public void selectionChanged(final SelectionChangedEvent event) {
    IStructuredSelection selection = (IStructuredSelection) event
        .getSelection();
    // A new list replaces the old one instead of clearing it, so a job already running keeps
    // iterating the list it captured unchanged.
    models = new ArrayList<InstanceModel>();
    if (selection != null && !selection.isEmpty()) {
      for (Object object : selection.toArray()) {
        // Elements that are not InstanceModel are skipped; one match is enough to enable the
        // action.
        if (object instanceof InstanceModel) {
          models.add((InstanceModel) object);
          setEnabled(true);
        }
      }
      // A selection with no InstanceModel at all, such as only other element types, disables the
      // action.
      if (models.isEmpty()) {
        setEnabled(false);
      }
    } else {
      setEnabled(false);
    }
  }
}
