package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * File selector -- iterates over file structure.
 */
public class FileSelector extends JPanel implements ItemListener {
    /**
     * Default constructor.  Builds the file model rooted at the first drive.
     */
    public FileSelector() {
        // Failures are only logged, so the panel can end up partly built with m_tree still null.
        super(new BorderLayout());
        try {    
            testDriveSelector();
            m_driveSelector = new JComboBox();
            // On systems without drive letters the tree is rooted at "/".
            String firstDrive = "/";
            JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            if(m_useDriveSelector) {
                // Once firstDrive is null, the first listed root becomes the default selection.
                firstDrive = null;;
                String currentLetter = "C:\\";
                File[] driveList = File.listRoots();
                for(int i=0;i<driveList.length;++i) {
                    String drive = driveList[i].getPath();
                    m_driveSelector.addItem(drive);
                    if(firstDrive == null) {
                        firstDrive = drive;
                        m_driveSelector.setSelectedItem(drive);
                    }
                }
                m_driveSelector.addItemListener(this);
                driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
                driveSelectorPanel.add(m_driveSelector);
            }
            
            FileNode rootNode = new FileNode(new File(firstDrive), null);
            FileTreeModel treeModel = new FileTreeModel(rootNode);
            m_tree = new JTree(treeModel);
            m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
            m_scrollPane = new JScrollPane(m_tree);
            add(m_scrollPane, BorderLayout.CENTER);
            add(driveSelectorPanel, BorderLayout.SOUTH);
        } catch(Throwable t) {
            LogService.error(this, t, "Error constructing FileSelector.");
        }
    }
    /**
     * Constructor that allows the caller to declare the working directory
     * of the file model.
     * @param _workingDir the initially selected directory
     */
    public FileSelector(String _workingDir) {
        super(new BorderLayout());
        m_originialWorkingDir = _workingDir;
        try {    
            testDriveSelector();
            File workingDirFile = new File(_workingDir);
            m_driveSelector = new JComboBox();
            String firstDrive = "/";
            JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            if(m_useDriveSelector) {
                firstDrive = null;;
                // The drive is taken from the first character of the absolute working path, for
                // example "D:\\work" gives "D:\\". Because firstDrive is already set here, the
                // null check in the loop below never fires.
                firstDrive = workingDirFile.getAbsolutePath().charAt(0) + ":\\";
                File[] driveList = File.listRoots();
                for(int i=0;i<driveList.length;++i) {
                    String drive = driveList[i].getPath();
                    m_driveSelector.addItem(drive);
                    if(firstDrive == null) {
                        firstDrive = drive;
                        m_driveSelector.setSelectedItem(drive);
                    }
                }
                // This is set before the listener is added, so the initial selection does not
                // trigger a model rebuild.
                m_driveSelector.setSelectedItem(firstDrive);
                m_driveSelector.addItemListener(this);
                driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
                driveSelectorPanel.add(m_driveSelector);
            }
            FileNode rootNode = new FileNode(new File(firstDrive), null);
            FileTreeModel treeModel = new FileTreeModel(rootNode);
            m_tree = new JTree(treeModel);
            m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
            m_scrollPane = new JScrollPane(m_tree);
            add(m_scrollPane, BorderLayout.CENTER);
            add(driveSelectorPanel, BorderLayout.SOUTH);
            // The path is made absolute here. The filtered constructor uses the canonical path
            // instead.
            setSelectionPath(workingDirFile.getAbsolutePath());
        } catch(Throwable t) {
            LogService.error(this, t, "Error constructing FileSelector.");
        }
    }
    /**
     * Constructor that allows the caller to declare the working directory of the file model.
     * Also allows the caller to declare the file extensions that are shown.
     * @param _workingDir The working directory of the file model
     * @param _filter     A vector of file extensions to show; other files are filtered out
     */
    public FileSelector(String _workingDir, Vector _filter) {
        super(new BorderLayout());
        m_originialWorkingDir = _workingDir;
        try {    
            testDriveSelector();
            // This is stored before any other step, so later drive switches keep the same
            // extension filter.
            m_filter = _filter;
            File workingDirFile = new File(_workingDir);
            m_driveSelector = new JComboBox();
            String firstDrive = "/";
            JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            if(m_useDriveSelector) {
                firstDrive = null;;
                firstDrive = workingDirFile.getAbsolutePath().charAt(0) + ":\\";
                File[] driveList = File.listRoots();
                for(int i=0;i<driveList.length;++i) {
                    String drive = driveList[i].getPath();
                    m_driveSelector.addItem(drive);
                    if(firstDrive == null) {
                        firstDrive = drive;
                        m_driveSelector.setSelectedItem(drive);
                    }
                }
                m_driveSelector.setSelectedItem(firstDrive);
                m_driveSelector.addItemListener(this);
                driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
                driveSelectorPanel.add(m_driveSelector);
            }
            FileNode rootNode = new FileNode(new File(firstDrive), _filter, null);
            FileTreeModel treeModel = new FileTreeModel(rootNode);
            m_tree = new JTree(treeModel);
            m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
            m_scrollPane = new JScrollPane(m_tree);
            add(m_scrollPane, BorderLayout.CENTER);
            add(driveSelectorPanel, BorderLayout.SOUTH);
            setSelectionPath(workingDirFile.getCanonicalPath());
        } catch(Throwable t) {
            LogService.error(this, t, "Error constructing FileSelector.");
        }
    }
    /**
     * test for the use of a drive selector.
     * The drive selector is not needed for unix based paths.
     * 
     */
    protected void testDriveSelector() {
        m_useDriveSelector = true;
        try {
            File[] driveList = File.listRoots();
            // Drive letters are detected from the first root containing ":\". An empty list, or
            // roots like "/", turn the selector off.
            if(driveList.length <= 0 || driveList[0].getPath().indexOf(":\\") == -1) {
                m_useDriveSelector = false;
                return;
            }
            //drive letters present, so we are on windows.
            m_useDriveSelector = true;
        } catch(Throwable t) {
          m_useDriveSelector = false;
        }
    }
    /**
     * retrieves the selected file path.
     * 
     * @return the selected path.
     */    
    public String getFilePath() {
        TreePath path = m_tree.getSelectionPath();
        if(path != null) {
            FileNode node = (FileNode) path.getLastPathComponent();
            return node.getFile().getPath();
        }
        // With no selection, the working directory passed to the constructor is returned. That is
        // null when the default constructor was used.
        return m_originialWorkingDir;
    }
   /**
    * capture state change events from the drives list.
    * 
    * @param _e        the select event.
    */
    public void itemStateChanged(ItemEvent _e) {
        // Fires for both the deselect and the select event, so the tree model is rebuilt twice for
        // each drive change.
        String drive = (String) ((JComboBox) _e.getSource()).getSelectedItem();
        FileNode rootNode = new FileNode(new File(drive), m_filter,null);
        FileTreeModel treeModel = new FileTreeModel(rootNode);
        m_tree.setModel(treeModel);
    }
    /**
     * sets the new selection path.  filters out the entire path given regardless of
     * the node path that currently exists.
     *
     * @param _workingDir   the new selection path.  may not be equal to the current selection path.
     */
    public void setSelectionPath(String _workingDir) {
        try {
            Vector path = new Vector(5, 3);
            // Splits on both separator styles. For example, "C:\\a/b" gives ["C:", "a", "b"].
            StringTokenizer tokenizer = new StringTokenizer(_workingDir, "/" + "\\");
            File f = new File(_workingDir);
            while(tokenizer.hasMoreElements())
                path.addElement(tokenizer.nextToken());
            if(m_useDriveSelector) {
                // The combo box listener swaps in a new root here, before the root is read below.
                m_driveSelector.setSelectedItem(path.elementAt(0) + "\\");
            } else {
                // Without drive letters the root has no token of its own, so one is added for it.
                path.insertElementAt("/", 0);
            }
            TreeModel model = m_tree.getModel();
            FileNode currentNode = (FileNode) model.getRoot();
            // Element 0 stands for the root, so the drive token or the first token maps to the
            // root node.
            Object[] treePath = new Object[path.size()];
            treePath[0] = currentNode;
            // On Unix the inserted root token stands for the root, so the walk starts at the
            // first real component.
            for(int i=1;i<path.size();++i) {
                Object[] children = currentNode.getChildren();
                for(int j=0;j<children.length;++j) {
                    FileNode child = (FileNode) children[j];
                    // Matching ignores case. A component with no matching child leaves a null gap
                    // in treePath.
                    if(child.toString().toLowerCase().equals(path.elementAt(i).toString().toLowerCase())) {
                        currentNode = child;
                        treePath[i] = child;
                    }
                }
            }
            // TreePath rejects null elements, so the path is cut at the first unmatched component
            // and the deepest matched folder is selected.
            int matched = 1;
            while(matched < treePath.length && treePath[matched] != null)
                matched++;
            Object[] foundPath = new Object[matched];
            System.arraycopy(treePath, 0, foundPath, 0, matched);
            TreePath selectionPath = new TreePath(foundPath);
            try {
                m_tree.expandPath(selectionPath);
                m_tree.setSelectionPath(selectionPath);
               // Scrolls so that about three rows stay visible above the selection. The 20-pixel
               // row height is assumed and not measured.
               int currentRow = m_tree.getRowForPath(selectionPath) - 3;
                if(currentRow > 0) {
                    m_scrollPane.getViewport().setViewPosition(new Point(0, currentRow * 20));
                }
            } catch(RuntimeException rnt) {
                //selecting and scrolling are best effort.
            }
        } catch(RuntimeException e) {
            throw e;
        }
    }    
    /**
     * the tree of files with the selected drive at its root.
     */
    protected JTree                 m_tree = null;        
    /**
     * Default empty filter. The default constructor's root node does not use it, but drive
     * switches do, which means files get hidden from then on.
     */
    protected Vector                m_filter = new Vector(5,3);
    /**
     * put this in a scroll pane.
     */
    protected JScrollPane           m_scrollPane = null;
    /**
     * we have drive letters to choose from with windows.
     */
    protected JComboBox             m_driveSelector = null;
    /**
     * some operating systems have no use for a drive selector.
     */
    protected boolean               m_useDriveSelector = true;
    protected String                m_originialWorkingDir = null;
}
