/*
 * Tracks which network rules are selected in a viewer and enables deletion only when every
 * selected element is a rule. Running the action schedules a background job that deletes the
 * captured list through the callback handler.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.job.DeleteIpPermissionJob;
import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Delete network rules corresponding to table selection.
 */
public class DeleteIpPermissionAction extends CallbackAction
  implements ISelectionChangedListener {

  private List<NetworkRule> models;

  /**
   * Construct
   */
  public DeleteIpPermissionAction(ActionCallbackHandler handler) {
    super(handler, "Delete IP Permission");
    setEnabled(false);
  }

  /**
   * Schedules job to delete selected rules.
   */
  @Override
  public void run() {
    super.run();
    DeleteIpPermissionJob job =
        new DeleteIpPermissionJob("DeleteIpPermission", getHandler(), models);
    job.schedule();
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    this.setEnabled(false);
    IStructuredSelection selection =
        (IStructuredSelection) event.getSelection();
    if (selection == null
        || selection.isEmpty()) {
      return;
    }
    // A fresh list is built for each event, so rules from an earlier selection never carry over.
    // One element that is not a rule, such as a rule plus a group row, drops the whole list and
    // leaves the action disabled.
    models = new ArrayList<>();
    for (Object obj : selection.toArray()) {
      if (!(obj instanceof NetworkRule)) {
        models = null;
        this.setEnabled(false);
        return;
      }
      models.add((NetworkRule) obj);
    }
    this.setEnabled(true);
  }

}
