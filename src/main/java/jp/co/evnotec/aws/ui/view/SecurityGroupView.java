/*
 * Builds an Eclipse view that shows security groups and their rules in a three-column tree. The
 * view supplies the tree's columns, content provider and label provider. Five actions share one
 * callback handler bound to the viewer. They are exposed through the toolbar and a context menu,
 * and some of them follow the tree selection. Each time the view gains focus, it reloads the
 * groups if EC2 access is available.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.AddIpPermissionAction;
import jp.co.evnotec.aws.ui.action.CreateSecurityGroupAction;
import jp.co.evnotec.aws.ui.action.DeleteIpPermissionAction;
import jp.co.evnotec.aws.ui.action.DeleteSecurityGroupAction;
import jp.co.evnotec.aws.ui.action.DescribeGroupAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

public class SecurityGroupView extends ViewPart {

	/**
	 * Created from the viewer in createPartControl and passed to every action, so all actions
	 * report back to the same tree.
	 */
	private ActionCallbackHandler handler;

	private DrillDownAdapter drillDownAdapter;
	private DescribeGroupAction describeSecurityGroupAction;
	private CreateSecurityGroupAction createSecurityGroupAction;
	private AddIpPermissionAction addIpPermissionAction;
	private DeleteSecurityGroupAction deleteSecurityGroupAction;
	private DeleteIpPermissionAction deleteIpPermissionAction;

	@Override
	public void init(IViewSite site) throws PartInitException {

		super.init(site);
	}

	@Override
	public void createPartControl(Composite parent) {

		//Create Tree.
		final TreeViewer viewer = new TreeViewer(parent);
		final Tree tree = viewer.getTree();

		//Create Column
		TreeColumn tcName = new TreeColumn(tree, SWT.NONE);
		tcName.setText(Messages.getString("SecurityGroupView.0"));
		tcName.setWidth(150);
		TreeColumn tcPort = new TreeColumn(tree, SWT.NONE);
		tcPort.setText(Messages.getString("SecurityGroupView.1"));
		tcPort.setWidth(80);
		TreeColumn tcSrcSG = new TreeColumn(tree, SWT.NONE);
		tcSrcSG.setText(Messages.getString("SecurityGroupView.2"));
		tcSrcSG.setWidth(150);
		tree.setHeaderVisible(true);
		// Passing false lays out only this control, not its children, after the columns are added.
		tree.pack(false);

		drillDownAdapter = new DrillDownAdapter(viewer);
		viewer.setContentProvider(new SecurityGroupContentProvider());
		viewer.setLabelProvider(new SecurityGroupLabelProvider());

		// This must run before createActions, because each action receives the handler at
		// construction. Creating the actions first would hand them a null handler.
		this.handler = new ActionCallbackHandler(viewer);

		// Create the actions.
		createActions();

		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolBarManager = actionBars.getToolBarManager();

		// The drill-down navigation buttons go on the toolbar ahead of the describe and create
		// actions.
		drillDownAdapter.addNavigationActions(toolBarManager);

		toolBarManager.add(describeSecurityGroupAction);
		toolBarManager.add(createSecurityGroupAction);

		// Context menus
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing, so the listener below rebuilds it from scratch
		// rather than adding the same five actions again every time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(describeSecurityGroupAction);
				manager.add(createSecurityGroupAction);
				manager.add(addIpPermissionAction);
				manager.add(deleteSecurityGroupAction);
				manager.add(deleteIpPermissionAction);
			}
		});

		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Only these three actions listen to the selection, since they act on the chosen group or
		// rule. Describe and create get no selection events.
		viewer.addSelectionChangedListener(addIpPermissionAction);
		viewer.addSelectionChangedListener(deleteSecurityGroupAction);
		viewer.addSelectionChangedListener(deleteIpPermissionAction);

		// Registering the menu with the site lets other contributions add items to this popup.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void createActions() {

		describeSecurityGroupAction = new DescribeGroupAction(this.handler);

		createSecurityGroupAction = new CreateSecurityGroupAction(this.handler);

		addIpPermissionAction = new AddIpPermissionAction(this.handler);

		deleteSecurityGroupAction = new DeleteSecurityGroupAction(this.handler);

		deleteIpPermissionAction = new DeleteIpPermissionAction(this.handler);
	}

	@Override
	public void setFocus() {

		// Focus triggers a full reload of the groups, but only when the provider reports that EC2
		// can be reached.
		if (Activator.getDefault().getProvider().canGetEC2())
		{
			describeSecurityGroupAction.run();
		}
	}

}
