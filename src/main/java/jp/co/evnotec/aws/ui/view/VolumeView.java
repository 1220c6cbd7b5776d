/*
 * Builds an Eclipse view that lists volumes in an eight-column table, with four actions offered on
 * the toolbar and in a right-click menu: describe, create and delete volumes, and create a
 * snapshot. The describe, create and delete actions share one ActionCallbackHandler that wraps the
 * viewer, while the snapshot action is built without it. The delete and snapshot actions also
 * follow the table selection. Whenever the view takes focus and the plugin's provider reports EC2
 * access, the describe action runs again to refresh the list.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.CreateSnapshotAction;
import jp.co.evnotec.aws.ui.action.CreateVolumeAction;
import jp.co.evnotec.aws.ui.action.DeleteVolumeAction;
import jp.co.evnotec.aws.ui.action.DescribeVolumesAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

public class VolumeView extends ViewPart {

    /**
     * Set once in createPartControl and passed to three of the four actions as their link back to
     * this viewer.
     */
    private ActionCallbackHandler handler;

    private DescribeVolumesAction describeVolumesAction;
    private CreateVolumeAction createVolumeAction;
    private DeleteVolumeAction deleteVolumeAction;
    private CreateSnapshotAction createSnapshotAction;

    @Override
    public void init(IViewSite site) throws PartInitException {

        // Only delegates; ViewPart keeps the site used later by getViewSite and getSite.
        super.init(site);
    }

    @Override
    public void createPartControl(Composite parent) {

        final TableViewer viewer = new TableViewer(parent);
        final Table table = viewer.getTable();

        //Create Column
        TableColumn tcVolumeId = new TableColumn(table, SWT.NONE);
        tcVolumeId.setText("Volume ID");
        tcVolumeId.setWidth(120);
        TableColumn tcStatus = new TableColumn(table, SWT.NONE);
        tcStatus.setText("Status");
        tcStatus.setWidth(90);
        TableColumn tcSize = new TableColumn(table, SWT.NONE);
        tcSize.setText("Size(GB)");
        tcSize.setWidth(70);
        TableColumn tcSnapshotId = new TableColumn(table, SWT.NONE);
        tcSnapshotId.setText("Parent Snapshot");
        tcSnapshotId.setWidth(130);
        TableColumn tcInstanceId = new TableColumn(table, SWT.NONE);
        tcInstanceId.setText("Instance Id");
        tcInstanceId.setWidth(100);
        TableColumn tcDevice = new TableColumn(table, SWT.NONE);
        tcDevice.setText("Device");
        tcDevice.setWidth(70);
        TableColumn tcAz = new TableColumn(table, SWT.NONE);
        tcAz.setText("Availability Zone");
        tcAz.setWidth(140);
        TableColumn tcCreateTime = new TableColumn(table, SWT.NONE);
        tcCreateTime.setText("Create Time");
        tcCreateTime.setWidth(90);
        // Headers stay hidden until this call, and pack(false) sizes the table without forcing its
        // cached sizes to be recomputed.
        table.setHeaderVisible(true);
        table.pack(false);

        // The input must be an array or collection; each element becomes one row, and
        // VolumeLabelProvider supplies the text for each of the eight columns.
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new VolumeLabelProvider());

        this.handler = new ActionCallbackHandler(viewer);

        IActionBars actionBars = getViewSite().getActionBars();
        IToolBarManager toolBarManager = actionBars.getToolBarManager();

        // Create the actions.
        describeVolumesAction = new DescribeVolumesAction(this.handler);
        createVolumeAction = new CreateVolumeAction(this.handler);
        deleteVolumeAction = new DeleteVolumeAction(this.handler);
        // Unlike the other three actions, this one receives null instead of the handler, so it
        // gets no reference to this view's viewer.
        createSnapshotAction = new CreateSnapshotAction(null);

        toolBarManager.add(describeVolumesAction);
        toolBarManager.add(createVolumeAction);
        toolBarManager.add(deleteVolumeAction);
        toolBarManager.add(createSnapshotAction);

        // Context menus
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        // The menu is cleared before each showing, so the listener below must add all four actions
        // again every time; otherwise entries would pile up on each open.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            // Runs on every opening of the menu and adds the actions in the same order as on the
            // toolbar.
            public void menuAboutToShow(IMenuManager manager) {
                manager.add(describeVolumesAction);
                manager.add(createVolumeAction);
                manager.add(deleteVolumeAction);
                manager.add(createSnapshotAction);
            }
        });

        Menu menu = menuMgr.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        // Only these two actions listen to the selection, so they see which volumes are currently
        // chosen; the describe and create actions are not told about the selection.
        viewer.addSelectionChangedListener(deleteVolumeAction);
        viewer.addSelectionChangedListener(createSnapshotAction);

        // Registering with the site lets other workbench contributions add entries to this menu
        // for the viewer.
        getSite().registerContextMenu(menuMgr, viewer);

    }

    @Override
    public void setFocus() {
        // The workbench runs createPartControl before the part can take focus, so the action
        // already exists here. Without EC2 access, focusing the view does nothing.
        if (Activator.getDefault().getProvider().canGetEC2())
        {
            describeVolumesAction.run();
        }
    }

}
