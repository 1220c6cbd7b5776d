/*
 * Builds an Eclipse view that lists images in a five-column tree and offers two actions, one
 * describing images and one running an instance, from both the toolbar and a right-click menu.
 * Both actions share one callback handler built around the tree viewer. The run-instance action
 * also listens to tree selection changes. Each time the view gains focus, the describe action runs
 * again if the provider reports that it can get EC2.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.DescribeImagesAction;
import jp.co.evnotec.aws.ui.action.RunInstanceAction;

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

public class ImageView extends ViewPart {

	/**
	 * Created around the tree viewer in createPartControl and passed to both actions, so the
	 * callbacks of each action reach the same viewer.
	 */
	private ActionCallbackHandler handler;

	private DrillDownAdapter drillDownAdapter;

	/**
	 * Assigned in createPartControl and reused by the toolbar, the context menu and setFocus, so
	 * all three trigger the same instance.
	 */
	private DescribeImagesAction action;

	private RunInstanceAction runInstanceAction;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.
	 * swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {

		TreeViewer viewer = new TreeViewer(parent);
		Tree tree = viewer.getTree();

		TreeColumn column1 = new TreeColumn(tree, SWT.NONE);
		column1.setText(Messages.getString("ImageView.0")); //$NON-NLS-1$
		column1.setWidth(160);

		TreeColumn column2 = new TreeColumn(tree, SWT.NONE);
		column2.setText(Messages.getString("ImageView.1")); //$NON-NLS-1$
		column2.setWidth(400);

		TreeColumn column3 = new TreeColumn(tree, SWT.NONE);
		column3.setText(Messages.getString("ImageView.2")); //$NON-NLS-1$
		column3.setWidth(100);

		TreeColumn column4 = new TreeColumn(tree, SWT.NONE);
		column4.setText(Messages.getString("ImageView.3")); //$NON-NLS-1$
		column4.setWidth(120);

		TreeColumn column5 = new TreeColumn(tree, SWT.NONE);
		column5.setText(Messages.getString("ImageView.4")); //$NON-NLS-1$
		column5.setWidth(100);

		tree.setHeaderVisible(true);

		tree.pack(false);

		drillDownAdapter = new DrillDownAdapter(viewer);
		viewer.setContentProvider(new ImageContentProvider());
		viewer.setLabelProvider(new ImageLabelProvider());

		// Handler
		handler = new ActionCallbackHandler(viewer);

		// Actions
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();

		// DescribeImages
		action = new DescribeImagesAction(handler);
		manager.add(action);

		// RunInstance
		runInstanceAction = new RunInstanceAction(handler);
		manager.add(runInstanceAction);
		// Registered as a listener so the action receives every selection change in the tree.
		viewer.addSelectionChangedListener(runInstanceAction);

		// Added after the two actions, so the drill-down navigation buttons come after them in the
		// toolbar.
		drillDownAdapter.addNavigationActions(manager);

		// Context Menu

		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each showing, and the listener re-adds both actions each
		// time, so they never pile up as duplicates.
		menuMgr.setRemoveAllWhenShown(true);
		IMenuListener menuListener = new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(action);
				manager.add(runInstanceAction);
			}

		};

		menuMgr.addMenuListener(menuListener);
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the site lets extensions contribute further items to it.
		getSite().registerContextMenu(menuMgr, viewer);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// This runs on every focus, so the image list is reloaded whenever the user returns to the
		// view.
		if (Activator.getDefault().getProvider().canGetEC2()) {
			action.run();
		}

	}

}
