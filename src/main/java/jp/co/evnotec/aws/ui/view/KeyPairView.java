/*
 * Shows EC2 key pairs in a two-column table and connects describe, create and delete actions to
 * it, all sharing one ActionCallbackHandler built around the viewer. The toolbar holds all three
 * actions, while the right-click menu offers only describe. The delete action also listens to the
 * table selection. Each time the view gains focus it reruns describe, provided an EC2 client can
 * be obtained.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.CreateKeypairAction;
import jp.co.evnotec.aws.ui.action.DeleteKeyPairAction;
import jp.co.evnotec.aws.ui.action.DescribeKeypairAction;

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

/**
 * KeyPair View.
 * 
 * 
 */
public class KeyPairView extends ViewPart {

	private ActionCallbackHandler handler;

	/**
	 * The only action kept in a field, because setFocus and the menu listener both need it; create
	 * and delete live only in the toolbar and the listener list.
	 */
	private DescribeKeypairAction describeKeypairAction;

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
		TableViewer viewer = new TableViewer(parent);
		Table table = viewer.getTable();

		TableColumn column1 = new TableColumn(table, SWT.NONE);
		column1.setText(Messages.getString("KeyPairView.0")); //$NON-NLS-1$
		column1.setWidth(100);

		TableColumn column2 = new TableColumn(table, SWT.NONE);
		column2.setText(Messages.getString("KeyPairView.1")); //$NON-NLS-1$
		column2.setWidth(200);

		table.setHeaderVisible(true);
		table.pack(false);

		// Each item of the input array or collection becomes one row, labelled by
		// KeyPairLabelProvider.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new KeyPairLabelProvider());

		// Handler
		handler = new ActionCallbackHandler(viewer);

		// Actions
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();

		// DescribeKeypairs
		describeKeypairAction = new DescribeKeypairAction(handler);
		manager.add(describeKeypairAction);

		// CreateKeypair
		manager.add(new CreateKeypairAction(handler));

		// DeleteKeyPair
		DeleteKeyPairAction action = new DeleteKeyPairAction(handler);
		manager.add(action);
		// Registering the delete action as a selection listener gives it the key pairs the user
		// selects.
		viewer.addSelectionChangedListener(action);

		// Context Menu

		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each display, so the listener must re-add the describe action
		// each time.
		menuMgr.setRemoveAllWhenShown(true);
		IMenuListener menuListener = new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(describeKeypairAction);
			}

		};

		menuMgr.addMenuListener(menuListener);
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Lets other workbench contributions extend this menu for the viewer.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// The guard skips the describe call when no EC2 client is available.
		if (Activator.getDefault().getProvider().canGetEC2()) {
			describeKeypairAction.run();
		}
	}

}
