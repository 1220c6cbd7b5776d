/*
 * Collects the security groups in a viewer selection and schedules a background job to delete them
 * through the callback handler. Unlike the volume and snapshot actions, elements of other types
 * are skipped rather than blocking the action.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.job.DeleteSecurityGroupJob;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Delete selected security groups.
 */
public class DeleteSecurityGroupAction extends CallbackAction
  implements ISelectionChangedListener {

  private List<SecurityGroupModel> models = new ArrayList<>();

  public DeleteSecurityGroupAction(ActionCallbackHandler handler) {
    super(handler, "Delete Security Groups.");
    setEnabled(false);
  }

  @Override
  public void run() {
    super.run();
    DeleteSecurityGroupJob job =
        new DeleteSecurityGroupJob("DeleteSecurityGroups", getHandler(), models);
    job.schedule();
  }

  /**
   * Enable only if a security group is selected.
   */
  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    this.setEnabled(false);
    IStructuredSelection selection =
        (IStructuredSelection) event.getSelection();
    // Reset before the empty check so that groups from an earlier selection are dropped even when
    // nothing is selected now.
    models = new ArrayList<>();
    if (selection == null
        || selection.isEmpty()) {
      return;
    }
    Object[] list = selection.toArray();
    for (Object obj : list) {
      // Enabled as soon as one group is found. For a selection of two groups and one other row,
      // the list holds the two groups and the action is on.
      if (obj instanceof SecurityGroupModel) {
        models.add((SecurityGroupModel) obj);
        this.setEnabled(true);
      }
    }
    if (list.length == 0) {
      this.setEnabled(false);
    }
  }

}
