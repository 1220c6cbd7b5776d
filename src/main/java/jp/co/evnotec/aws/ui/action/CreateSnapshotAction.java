/*
 * Enables an action only while exactly one volume is selected in a viewer, remembering that
 * volume. Running the action schedules a background job that creates a snapshot of it through the
 * callback handler.
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.CreateSnapshotJob;
import jp.co.evnotec.aws.ui.model.VolumeModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Creates snapshot of selected volume.
 */
public class CreateSnapshotAction extends CallbackAction
  implements ISelectionChangedListener {

  /**
   * Selected volume.
   */
  private VolumeModel model;

  /**
   * Constructs class.
   */
  public CreateSnapshotAction(ActionCallbackHandler handler) {
    super(handler, "Create Snapshot");
    setImageDescriptor(Activator
        .imageDescriptorFromPlugin("jp.co.evnotec.aws.ui",
            "icons/ebs_create_volume_from_snapshot.png"));
    // Starts disabled until a selection event supplies a single volume.
    setEnabled(false);
  }

  @Override
  public void run() {
    super.run();
    // The job gets the volume captured by the last selection event; schedule returns at once and
    // the Eclipse job runs later on its own thread.
    CreateSnapshotJob job =
        new CreateSnapshotJob("Create Snapshot", getHandler(), model);
    job.schedule();
    return;
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    // Disabled first so that every early return, such as for an empty or two-row selection, leaves
    // the action off.
    setEnabled(false);
    IStructuredSelection selection = (IStructuredSelection) event
        .getSelection();
    if (selection == null
        || selection.size() != 1) {
      return;
    }
    for (Object elem : selection.toArray()) {
      if (elem instanceof VolumeModel) {
        model = (VolumeModel) elem;
        setEnabled(true);
      }
    }
    return;
  }

}
