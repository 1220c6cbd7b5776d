/*
 * Enables deletion of snapshots only while the viewer selection is non-empty and contains nothing
 * but snapshots, and keeps that list. Running the action hands the list to a background job
 * scheduled with the callback handler.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.DeleteSnapshotJob;
import jp.co.evnotec.aws.ui.model.SnapshotModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Deletes selected snapshots.
 */
public class DeleteSnapshotAction extends CallbackAction
  implements ISelectionChangedListener {

  private List<SnapshotModel> snapshots;

  /**
   * Constructs class
   */
  public DeleteSnapshotAction(ActionCallbackHandler handler) {
    super(handler, "Delete Snapshot");
    // The icon is loaded from this plug-in's own bundle by its symbolic name and path.
    setImageDescriptor(Activator.imageDescriptorFromPlugin(
        "jp.co.evnotec.aws.ui",
        "icons/ebs_delete_snapshot.png"));
    setEnabled(false);
  }

  @Override
  public void run() {
    super.run();
    DeleteSnapshotJob job =
        new DeleteSnapshotJob("Delete Snapshots", getHandler(), snapshots);
    job.schedule();
  }

  /**
   * Update model on selected line.
   */
  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    this.setEnabled(false);
    IStructuredSelection selection = (IStructuredSelection)
        event.getSelection();
    // Reset on every event so that the list mirrors the current selection.
    snapshots = new ArrayList<>();
    if (selection == null
        || selection.isEmpty()) {
      return;
    }
    for (Object obj : selection.toArray()) {
      if (obj instanceof SnapshotModel) {
        snapshots.add((SnapshotModel) obj);
        this.setEnabled(true);
      } else {
        // Any element that is not a snapshot ends the scan, sets the list to null and turns the
        // action off, even when earlier elements were snapshots.
        snapshots = null;
        this.setEnabled(false);
        return;
      }
    }
  }

}
