/*
 * Builds an Eclipse view that lists snapshots in a five-column table, with a describe action and a
 * delete action offered on the toolbar and in a right-click menu. Both actions share one
 * ActionCallbackHandler that wraps the table viewer. The delete action also follows the table
 * selection. Each time the view takes focus, the describe action runs again, but only if the
 * plugin's provider reports that it can get EC2.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.DeleteSnapshotAction;
import jp.co.evnotec.aws.ui.action.DescribeSnapshotsAction;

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

public class SnapshotView extends ViewPart {

	/**
	 * Created in createPartControl around the table viewer and handed to both actions, so they
	 * share one link back to this view.
	 */
	private ActionCallbackHandler handler;

	private DescribeSnapshotsAction describeSnapshotsAction;
	private DeleteSnapshotAction deleteSnapshotAction;

	@Override
	public void init(IViewSite site) throws PartInitException {

		// Only delegates to ViewPart, which keeps the site that getViewSite and getSite return
		// later.
		super.init(site);
	}

	@Override
	public void createPartControl(Composite parent) {

		TableViewer viewer = new TableViewer(parent);
		final Table table = viewer.getTable();

		//Create Column
		TableColumn column1 = new TableColumn(table, SWT.NONE);
		column1.setText("Snapshot ID");
		column1.setWidth(120);
		TableColumn column2 = new TableColumn(table, SWT.NONE);
		column2.setText("Status");
		column2.setWidth(90);
		TableColumn column3 = new TableColumn(table, SWT.NONE);
		column3.setText("Progress");
		column3.setWidth(70);
		TableColumn column4 = new TableColumn(table, SWT.NONE);
		column4.setText("Volume ID");
		column4.setWidth(100);
		TableColumn column5 = new TableColumn(table, SWT.NONE);
		column5.setText("Volume Size");
		column5.setWidth(100);
		table.setHeaderVisible(true);
		table.pack(false);

		// ArrayContentProvider takes an array or collection as the viewer's input; each element
		// becomes one row, with its cells filled by SnapshotLabelProvider.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new SnapshotLabelProvider());

		this.handler = new ActionCallbackHandler(viewer);

		describeSnapshotsAction = new DescribeSnapshotsAction(this.handler);
		deleteSnapshotAction = new DeleteSnapshotAction(this.handler);

		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolBarManager = actionBars.getToolBarManager();

		toolBarManager.add(describeSnapshotsAction);
		toolBarManager.add(deleteSnapshotAction);

		// Context menus
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before every showing, so the listener below must add both actions
		// again each time; without this flag the items would pile up on each open.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(describeSnapshotsAction);
				manager.add(deleteSnapshotAction);
			}
		});

		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// The delete action listens to the viewer, so it sees which rows are selected as the
		// selection changes.
		viewer.addSelectionChangedListener(deleteSnapshotAction);

		// Registering the menu with the site lets other workbench contributions add items to it
		// for this viewer.
		getSite().registerContextMenu(menuMgr, viewer);

	}

	@Override
	public void setFocus() {

		// The action fields are set in createPartControl, which the workbench runs before the part
		// can take focus. When the provider reports no EC2 access, no refresh happens.
		if (Activator.getDefault().getProvider().canGetEC2())
		{
			describeSnapshotsAction.run();
		}
	}

}
