/*
 * Keeps the volumes of the current viewer selection and enables deletion only when all selected
 * elements are volumes. On run, a background job is scheduled with the callback handler to delete
 * that list.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.DeleteVolumeJob;
import jp.co.evnotec.aws.ui.model.VolumeModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Deletes selected volumes.
 */
public class DeleteVolumeAction extends CallbackAction
  implements ISelectionChangedListener {

  private List<VolumeModel> models;

  /**
   * Constructs class.
   */
  public DeleteVolumeAction(ActionCallbackHandler handler) {
    super(handler, "Delete Volume");
    setImageDescriptor(Activator
        .imageDescriptorFromPlugin("jp.co.evnotec.aws.ui",
            "icons/ebs_delete.png"));
    setEnabled(false);
  }

  @Override
  public void run() {
    super.run();
    DeleteVolumeJob job =
        new DeleteVolumeJob("DeleteVolume", getHandler(), models);
    job.schedule();
  }

  /**
   * Gets model selected in Table.
   */
  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    this.setEnabled(false);
    IStructuredSelection selection =
        (IStructuredSelection) event.getSelection();
    // A fresh list is built for each event. For a null or empty selection it stays empty and the
    // action stays disabled.
    models = new ArrayList<>();
    if (selection == null
        || selection.isEmpty()) {
      return;
    }
    for (Object obj : selection.toArray()) {
      // A single element that is not a volume, such as a snapshot row in a mixed selection, sets
      // the list to null and leaves the action disabled.
      if (!(obj instanceof VolumeModel)) {
        models = null;
        this.setEnabled(false);
        return;
      }
      models.add((VolumeModel) obj);
      this.setEnabled(true);
    }
  }

}
