/*
 * Launches EC2 instances from the selected machine image. selectionChanged remembers the first
 * selected ImageModel and enables the action only when its type is "machine". run() captures that
 * model and schedules a background Job. The job gathers zone, key pair and security group names
 * through the provider's EC2 interface and seeds a PreferenceStore with the image, kernel and
 * ramdisk ids and counts. It then shows RunInstanceWizard on the UI thread and, on OK, builds a
 * run request from the store's values and opens the instances view. A CoreException raised inside
 * the job's try block shows an error dialog instead.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AvailabilityZone;
import jp.co.evnotec.aws.api.transport.EC2DescribeAvailabilityZonesRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeKeyPairsRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.ImageModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;
import jp.co.evnotec.aws.ui.wizard.RunInstanceWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * インスタンス起動アクション。
 */
public class RunInstanceAction extends CallbackAction implements
    ISelectionChangedListener {

  /**
   * 起動対象イメージモデル。
   */
  private ImageModel model;

  /**
   * コンストラクタ。
   * 
   * @param handler
   *          コールバックハンドラ
   */
  public RunInstanceAction(final ActionCallbackHandler handler) {
    super(handler, Messages.getString("RunInstanceAction.0")); //$NON-NLS-1$
    // Stays disabled until selectionChanged sees a machine image, because run() dereferences
    // model, which is null before any selection arrives.
    setEnabled(false);
    // イメージアイコン ロード
    setImageDescriptor(Activator.imageDescriptorFromPlugin(
        "jp.co.evnotec.aws.ui", "icons/monitor_add.png")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public void run() {
    super.run();
    // the job works on the image selected now, whatever is selected later
    final ImageModel model = this.model;

    // The EC2 calls run in a Job, off the UI thread, so every dialog and view access below goes
    // through Display.
    Job job = new Job(Messages.getString("RunInstanceAction.2")) { //$NON-NLS-1$
      @Override
      protected IStatus run(final IProgressMonitor monitor) {
        // The total is 10 units; a launched run reports 2 + 1 + 1 + 3 = 7, and done() marks the
        // rest complete.
        monitor.beginTask(model.getImageId()
            + Messages.getString("RunInstanceAction.3"), 10); //$NON-NLS-1$
        monitor.setTaskName(Messages.getString("RunInstanceAction.4")); //$NON-NLS-1$
        EC2ServiceProvider provider = Activator.getDefault().getProvider();
        monitor.worked(2);
        // These lists are final so the wizard runnable below can capture them; each holds names in
        // the order the service returned them.
        final List<String> availabilityZones = new ArrayList<String>();
        final List<String> keys = new ArrayList<String>();
        final List<String> groups = new ArrayList<String>();
        try {
          ElasticComputingCloudInterface ec2 = provider.getEC2();
          // アベイラビリティゾーン取得
          monitor.setTaskName(Messages.getString("RunInstanceAction.5")); //$NON-NLS-1$
          EC2DescribeAvailabilityZonesRequest zoneRequest = new
              EC2DescribeAvailabilityZonesRequest();
          List<EC2AvailabilityZone> zones = ec2.describeAvailabilityZones(zoneRequest);
          for (EC2AvailabilityZone zone : zones) {
            availabilityZones.add(zone.getZoneName());
          }
          monitor.worked(1);
          // キーペア取得
          monitor.setTaskName(Messages.getString("RunInstanceAction.6")); //$NON-NLS-1$
          EC2DescribeKeyPairsRequest keyRequest = new
              EC2DescribeKeyPairsRequest();
          List<EC2KeyPair> keyPairs = ec2.describeKeyPairs(keyRequest);
          for (EC2KeyPair keyPair : keyPairs) {
            keys.add(keyPair.getKeyName());
          }
          monitor.worked(1);
          // セキュリティグループ取得
          monitor.setTaskName(Messages.getString("RunInstanceAction.7")); //$NON-NLS-1$
          EC2DescribeSecurityGroupRequest groupRequest = new
              EC2DescribeSecurityGroupRequest();
          List<EC2SecurityGroup> securityGroups = ec2
              .describeSecurityGroups(groupRequest);
          for (EC2SecurityGroup group : securityGroups) {
            groups.add(group.getName());
          }
          // The store serves only as an in-memory key/value map shared with the wizard, which
          // receives it and whose results are read back from it after the dialog closes.
          final PreferenceStore store = new PreferenceStore();
          store.setValue("imageId", model.getImageId()); //$NON-NLS-1$
          // Kernel and ramdisk ids are stored only when the image has them; an unset key reads
          // back from getString as "", which the checks before the request rely on.
          if (model.getKernel() != null) {
            store.setValue("kernelId", model.getKernel().getImageId()); //$NON-NLS-1$
          }
          if (model.getRamdisk() != null) {
            store.setValue("ramdiskId", model.getRamdisk().getImageId()); //$NON-NLS-1$
          }
          // インスタンス台数初期化
          store.setValue("min", 1); //$NON-NLS-1$
          // Both counts default to 1, so an unchanged wizard asks for exactly one instance.
          store.setValue("max", 1); //$NON-NLS-1$

          monitor.setTaskName(Messages.getString("RunInstanceAction.13")); //$NON-NLS-1$
          // syncExec blocks the job until the dialog closes, so "result" is in the store before it
          // is tested below.
          Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
              // ウィザード表示
              RunInstanceWizard wizard = new RunInstanceWizard(store, groups,
                  availabilityZones, keys);
              WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
                  .getActiveWorkbenchWindow().getShell(), wizard);
              dialog.open();
              // The return code goes into the store because the anonymous runnable cannot assign
              // to a local of the job.
              store.setValue("result", dialog.getReturnCode()); //$NON-NLS-1$
            }
          });
          // インスタンス起動
          if (store.getInt("result") == WizardDialog.OK) { //$NON-NLS-1$
            monitor.setTaskName(Messages.getString("RunInstanceAction.16")); //$NON-NLS-1$
            monitor.worked(3);
            EC2RunInstanceRequest request = new EC2RunInstanceRequest();
            request.setImageId(store.getString("imageId")); //$NON-NLS-1$
            // An empty string means no kernel id was set, so the request is left without one; the
            // ramdisk check below works the same way.
            if (!store.getString("kernelId").equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
              request.setKernelId(store.getString("kernelId")); //$NON-NLS-1$
            }
            if (!store.getString("ramdiskId").equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
              request.setRamdiskId(store.getString("ramdiskId")); //$NON-NLS-1$
            }
            // Type, key, additionalInfo, availabilityZone and securityGroup are not set before the
            // wizard opens, so their values can only come from the wizard writing them into the
            // store.
            request.setInstanceType(store.getString("type")); //$NON-NLS-1$
            request.setMinCount(store.getInt("min")); //$NON-NLS-1$
            request.setMaxCount(store.getInt("max")); //$NON-NLS-1$
            request.setKeyName(store.getString("key")); //$NON-NLS-1$
            // Additional info is sent only when non-empty.
            if (!store.getString("additionalInfo").isEmpty()) { //$NON-NLS-1$
              request.setAdditionalInfo(store.getString("additionalInfo")); //$NON-NLS-1$
            }
            request.setAvailabilityZone(store.getString("availabilityZone")); //$NON-NLS-1$
            request.setGroupId(store.getString("securityGroup")); //$NON-NLS-1$
            ec2.runInstances(request);

            // インスタンス一覧ビュー表示
            Display.getDefault().asyncExec(new Runnable() {
              @Override
              public void run() {
                try {
                  PlatformUI
                      .getWorkbench()
                      .getActiveWorkbenchWindow()
                      .getActivePage()
                      .showView("jp.co.evnotec.aws.ui.view.instances"); //$NON-NLS-1$
                } catch (PartInitException e) {
                  // Shown when the instances view cannot be created; the launch has already been
                  // sent by then.
                  MessageDialog.openError(PlatformUI.getWorkbench()
                      .getActiveWorkbenchWindow().getShell(),
                      Messages.getString("RunInstanceAction.32"), //$NON-NLS-1$
                      e.getMessage());
                }
              }
            });
          }

          monitor.done();
          return Status.OK_STATUS;
        } catch (CoreException e) {
          // The error dialog must open on the UI thread; syncExec makes the job wait until it is
          // dismissed.
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              MessageDialog.openError(PlatformUI.getWorkbench()
                  .getActiveWorkbenchWindow().getShell(),
                  Messages.getString("RunInstanceAction.33"), //$NON-NLS-1$
                  e.getMessage());
            }
          });
          // The failure is reported to the job framework as a cancellation, after the user has
          // already seen the dialog.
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
    // Only the first element counts; with a multiple selection, the remaining elements are
    // ignored.
    if (selection.getFirstElement() instanceof ImageModel) {
      model = (ImageModel) selection.getFirstElement();
      // Kernel, ramdisk or any other image type disables the action but stays remembered in model.
      if ("machine".equals(model.getType())) { //$NON-NLS-1$
        // マシンイメージのみインスタンスの起動可
        setEnabled(true);
      } else {
        setEnabled(false);
      }
    } else {
      // A non-image selection disables the action but keeps the previously remembered model.
      setEnabled(false);
    }
  }

}
