/*
 * Shows Elastic IP addresses in a two-column table and connects five address actions to it. All
 * the actions share one ActionCallbackHandler built around the table viewer. The toolbar carries
 * all five actions, while the right-click menu offers only describe, allocate and release.
 * Release, attach and detach also listen to the viewer's selection, so they receive the rows the
 * user picks. Each time the view gets focus it reruns the describe action, but only when the
 * provider reports that an EC2 client can be obtained.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.AllocateAddressAction;
import jp.co.evnotec.aws.ui.action.AttachIpAction;
import jp.co.evnotec.aws.ui.action.DescribeAddressAction;
import jp.co.evnotec.aws.ui.action.DettachIpAction;
import jp.co.evnotec.aws.ui.action.ReleaseAddressAction;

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
 * Elastic IP Address View.
 * 
 *
 */
public class ElasticIPView extends ViewPart {

	/**
	 * Built in createPartControl around the viewer and handed to every action, so all of them work
	 * against the same table.
	 */
	private ActionCallbackHandler handler;

	/**
	 * Kept as a field because setFocus and the context-menu listener both reuse this one instance.
	 */
	private DescribeAddressAction describeAddressAction;

	private AllocateAddressAction allocateAddressAction;

	private ReleaseAddressAction releaseAddressAction;

	private AttachIpAction attachIpAction;

	private DettachIpAction dettachIpAction;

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
		// The viewer stays local; after this method it is reached only through the handler, the
		// selection listeners and the menu.
		TableViewer viewer = new TableViewer(parent);
		Table table = viewer.getTable();

		TableColumn column1 = new TableColumn(table, SWT.NONE);
		column1.setText(Messages.getString("ElasticIPView.0")); //$NON-NLS-1$
		column1.setWidth(200);

		TableColumn column2 = new TableColumn(table, SWT.NONE);
		column2.setText(Messages.getString("ElasticIPView.1")); //$NON-NLS-1$
		column2.setWidth(200);

		table.setHeaderVisible(true);
		table.pack(false);

		// With ArrayContentProvider, each item of the input array or collection becomes one row,
		// labelled by ElasticIPLabelProvider.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ElasticIPLabelProvider());

		// Handler
		handler = new ActionCallbackHandler(viewer);

		// Actions
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();

		// DescribeAddress
		describeAddressAction = new DescribeAddressAction(handler);
		manager.add(describeAddressAction);

		// AllocateAddress
		allocateAddressAction = new AllocateAddressAction(handler);
		manager.add(allocateAddressAction);

		// ReleaseAddress
		releaseAddressAction = new ReleaseAddressAction(handler);
		manager.add(releaseAddressAction);
		// Registering the action as a selection listener lets it see which address rows are
		// selected.
		viewer.addSelectionChangedListener(releaseAddressAction);

		// AttachIp
		attachIpAction = new AttachIpAction(handler);
		manager.add(attachIpAction);
		viewer.addSelectionChangedListener(attachIpAction);
		
		// DettachIp
		dettachIpAction = new DettachIpAction(handler);
		manager.add(dettachIpAction);
		viewer.addSelectionChangedListener(dettachIpAction);
		

		// Context Menu

		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each display, so the listener below must add its three
		// actions every time the menu opens.
		menuMgr.setRemoveAllWhenShown(true);
		IMenuListener menuListener = new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(describeAddressAction);
				manager.add(allocateAddressAction);
				manager.add(releaseAddressAction);
			}

		};

		menuMgr.addMenuListener(menuListener);
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering with the site lets other workbench contributions add entries to this menu
		// for the viewer.
		getSite().registerContextMenu(menuMgr, viewer);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// The guard keeps focus changes from running the describe call when no EC2 client is
		// available.
		if (Activator.getDefault().getProvider().canGetEC2()) {
			describeAddressAction.run();
		}
	}

}
