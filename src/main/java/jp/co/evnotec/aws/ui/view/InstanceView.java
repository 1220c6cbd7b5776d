/*
 * Shows EC2 reservations, their groups and their instances in a nine-column tree, and builds
 * volume attach and detach submenus for the selected instance. createPartControl sets up the
 * columns, the content and label providers, a drill-down adapter, the toolbar and a context menu
 * whose two volume submenus are kept in fields. When the selection changes, selectionChanged hides
 * both submenus. For a single instance row it then fetches every volume through the EC2 client and
 * refills them: available volumes in the instance's zone become attach actions, and volumes
 * attached only to this instance become detach actions. Focus reruns describe-instances when an
 * EC2 client can be obtained.
 */
package jp.co.evnotec.aws.ui.view;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Attachment;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.action.AttachVolumeAction;
import jp.co.evnotec.aws.ui.action.DescribeInstancesAction;
import jp.co.evnotec.aws.ui.action.DetachVolumeAction;
import jp.co.evnotec.aws.ui.action.RebootInstanceAction;
import jp.co.evnotec.aws.ui.action.TerminateInstanceAction;
import jp.co.evnotec.aws.ui.model.InstanceModel;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * Instance View.
 * 
 * 
 */
public class InstanceView extends ViewPart implements ISelectionChangedListener {

	/**
	 * Status string that marks a volume as free to attach.
	 */
	private static final String VOLUME_STATUS_AVAILABLE = "available"; //$NON-NLS-1$

	private TreeViewer viewer;

	/**
	 * Root of the right-click menu; it is rebuilt each time it opens.
	 */
	private MenuManager mainMenu;

	/**
	 * These submenu fields outlive each rebuild of mainMenu, so the volume actions filled in on
	 * selection change are still present when the menu opens.
	 */
	private MenuManager attachMenu;

	private MenuManager detachMenu;

	private ActionCallbackHandler handler;

	private DrillDownAdapter drillDownAdapter;

	private DescribeInstancesAction describeInstanceAction;

	private TerminateInstanceAction terminateInstanceAction;

	private RebootInstanceAction rebootInstanceAction;

	/**
	 * Elements of the latest selection, replaced on every selection change.
	 */
	private List<InstanceModel> selections;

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

		viewer = new TreeViewer(parent);
		Tree tree = viewer.getTree();

		TreeColumn column1 = new TreeColumn(tree, SWT.NONE);
		column1.setText(Messages.getString("InstanceView.0")); //$NON-NLS-1$
		column1.setWidth(140);

		TreeColumn column2 = new TreeColumn(tree, SWT.NONE);
		column2.setText(Messages.getString("InstanceView.1")); //$NON-NLS-1$
		column2.setWidth(120);

		TreeColumn column3 = new TreeColumn(tree, SWT.NONE);
		column3.setText(Messages.getString("InstanceView.2")); //$NON-NLS-1$
		column3.setWidth(160);

		TreeColumn column4 = new TreeColumn(tree, SWT.NONE);
		column4.setText(Messages.getString("InstanceView.3")); //$NON-NLS-1$
		column4.setWidth(160);

		TreeColumn column5 = new TreeColumn(tree, SWT.NONE);
		column5.setText(Messages.getString("InstanceView.4")); //$NON-NLS-1$
		column5.setWidth(100);

		TreeColumn column6 = new TreeColumn(tree, SWT.NONE);
		column6.setText(Messages.getString("InstanceView.5")); //$NON-NLS-1$
		column6.setWidth(100);

		TreeColumn column7 = new TreeColumn(tree, SWT.NONE);
		column7.setText(Messages.getString("InstanceView.6")); //$NON-NLS-1$
		column7.setWidth(100);

		TreeColumn column8 = new TreeColumn(tree, SWT.NONE);
		column8.setText(Messages.getString("InstanceView.7")); //$NON-NLS-1$
		column8.setWidth(100);

		TreeColumn column9 = new TreeColumn(tree, SWT.NONE);
		column9.setText(Messages.getString("InstanceView.8")); //$NON-NLS-1$
		column9.setWidth(100);

		tree.setHeaderVisible(true);

		tree.pack(false);

		// The drill-down adapter wraps the viewer and later adds its navigation buttons to the
		// toolbar.
		drillDownAdapter = new DrillDownAdapter(viewer);
		viewer.setContentProvider(new InstanceContentProvider());
		viewer.setLabelProvider(new InstanceLabelProvider());

		// Handler
		handler = new ActionCallbackHandler(viewer);

		// Actions
		describeInstanceAction = new DescribeInstancesAction(handler);
		terminateInstanceAction = new TerminateInstanceAction(handler);
		// Reboot is given its own label string and is offered only in the context menu, not on the
		// toolbar.
		rebootInstanceAction = new RebootInstanceAction(handler,
				"Reboot Instance");

		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();

		// DescribeInstances
		manager.add(describeInstanceAction);

		// TerminateInstances
		manager.add(terminateInstanceAction);

		// Adds the drill-down navigation buttons after the two toolbar actions.
		drillDownAdapter.addNavigationActions(manager);

		// Context Menu

		attachMenu = new MenuManager("Attach Volume");
		detachMenu = new MenuManager("Detach Volume");

		mainMenu = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each display, so the listener re-adds all five entries every
		// time.
		mainMenu.setRemoveAllWhenShown(true);
		IMenuListener menuListener = new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(describeInstanceAction);
				manager.add(terminateInstanceAction);
				manager.add(rebootInstanceAction);
				manager.add(attachMenu);
				manager.add(detachMenu);
			}

		};

		mainMenu.addMenuListener(menuListener);
		Menu menu = mainMenu.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);

		viewer.addSelectionChangedListener(terminateInstanceAction);
		viewer.addSelectionChangedListener(rebootInstanceAction);
		// The view itself listens last so that it can rebuild the volume submenus.
		viewer.addSelectionChangedListener(this);
		getSite().registerContextMenu(mainMenu, viewer);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// Refreshes the instance tree each time the view gains focus, and skips this when no EC2
		// client is available.
		if (Activator.getDefault().getProvider().canGetEC2()) {
			describeInstanceAction.run();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org
	 * .eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {

		// Both submenus are hidden first, so any selection that is not a single instance leaves
		// them hidden; only createVolumeMenu turns them back on.
		attachMenu.setVisible(false);
		detachMenu.setVisible(false);
		// create attach menu
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();

		// The raw list is stored as-is; its first element is read as an InstanceModel only after
		// the check below.
		selections = selection.toList();
		// only an instance row has volumes: its reservation and group rows have none
		if (selections.size() != 1 || !(selection.getFirstElement() instanceof InstanceModel)) {
			return;
		}
		// The submenus are rebuilt on every qualifying selection change, and each rebuild makes a
		// describe-volumes call.
		createVolumeMenu(selections.get(0));
	}

	private void createVolumeMenu(InstanceModel instance) {
		// remove all
		attachMenu.removeAll();
		// Both submenus are cleared before the fetch, so a failed or empty fetch leaves them empty
		// and hidden.
		detachMenu.removeAll();

		List<EC2Volume> volumes = describeVolumes();
		if (volumes == null || volumes.size() == 0) {
			return;
		}

		List<EC2Volume> canAttachVolumes = new ArrayList<EC2Volume>();
		List<EC2Volume> canDetachVolumes = new ArrayList<EC2Volume>();
		// Example: an instance in zone Z, with volume A available in Z, volume B available in
		// another zone, and volume C whose only attachment is this instance on device d1. A goes
		// to attach. B fails the zone check and falls to the detach test, which it passes only if
		// its single attachment is this instance. C goes to detach. The attach action for A then
		// receives the used-device list [d1].
		for (EC2Volume volume : volumes) {
			// can attach if same availabilityZone of instance
			if (VOLUME_STATUS_AVAILABLE.equals(volume.getStatus())
					&& instance.getZone()
							.equals(volume.getAvailabilityZone())) {
				canAttachVolumes.add(volume);
			} else { // check	can detach
				List<EC2Attachment> attachments = volume.getAttachments();
				// A volume with zero or several attachments, or with one attachment to another
				// instance, appears in neither submenu.
				if (attachments.size() == 1 && instance.getInstanceId()
						.equals(attachments.get(0).getInstanceId())) {
					canDetachVolumes.add(volume);
				}
			}
		}
		if (canAttachVolumes.size() >= 1) {
			for (EC2Volume vol : canAttachVolumes) {
				List<String> usedDevice = createUsedDeviceList(
						instance.getInstanceId(), canDetachVolumes);
				attachMenu.add(new AttachVolumeAction(vol.getVolumeId(),
						instance.getInstanceId(), usedDevice));
			}
			// The submenu is made visible only when at least one entry was added.
			attachMenu.setVisible(true);
		}
		if (canDetachVolumes.size() >= 1) {
			for (EC2Volume vol : canDetachVolumes) {
				detachMenu.add(new DetachVolumeAction(vol.getVolumeId()));
			}
			detachMenu.setVisible(true);
		}
	}

	/**
	 * Collects the device of every attachment on the given volumes; duplicates are kept, and an
	 * empty input gives an empty list.
	 */
	private List<String> createUsedDeviceList(final String instanceId,
			final List<EC2Volume> volumes) {
		List<String> usedDevice = new ArrayList<String>();
		for (EC2Volume volume : volumes) {
			List<EC2Attachment> attachments = volume.getAttachments();
			for (EC2Attachment attachment : attachments) {
				usedDevice.add(attachment.getDevice());
			}
		}
		return usedDevice;
	}

	private List<EC2Volume> describeVolumes() {
		EC2ServiceProvider provider = Activator.getDefault().getProvider();
		List<EC2Volume> volumes = null;

		try {
			ElasticComputingCloudInterface client = provider.getEC2();
			// Asks the EC2 client for volumes with a newly built request; the result covers the
			// instance and all other volumes alike.
			volumes = client.describeVolumes(new EC2DescribeVolumesRequest());
		} catch (CoreException e) {
			e.printStackTrace();
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					Messages.getString("Failed to connnect."), e.getMessage()); //$NON-NLS-1$
		}
		return volumes;

	}

}
