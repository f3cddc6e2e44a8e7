/*
 * Builds a Swing panel for choosing a directory from a JTree of DirectoryNode entries, with a
 * combo box of filesystem roots below the tree when those roots look like drive letters. Each
 * constructor first runs testDriveSelector, because the flag it sets decides whether the combo box
 * is filled and whether paths are read as drive-prefixed. Picking a drive fires itemStateChanged,
 * which swaps in a tree model rooted at that drive. setSelectionPath splits a path into names and
 * walks the tree from its root to expand and select the deepest matching node, while
 * m_ignoreEvents keeps its own combo-box change from rebuilding the model. getDirectoryPath reads
 * the choice back from the tree selection.
 */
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

public class DirectorySelector
  extends JPanel
  implements ItemListener
{
  /**
   * Default Constructor.
   *
   */
  public DirectorySelector()
  {
    super(new BorderLayout());

    try
    {
      // Must run before the branch below, since it sets m_useDriveSelector, which otherwise keeps
      // its initial true.
      testDriveSelector();

      m_driveSelector = new JComboBox();
      
      // "/" serves as the tree root when there are no drive letters; the drive branch replaces it.
      String firstDrive = "/";
      JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      if( m_useDriveSelector == true)
      {
        // Cleared so the loop below takes the first root from File.listRoots as both the tree root
        // and the selected combo item.
        firstDrive = null;

        File[] driveList = File.listRoots();
        for(int idx=0; idx<driveList.length; idx++)
        {
          String drive = driveList[idx].getPath();
          m_driveSelector.addItem(drive);
          if( firstDrive == null){
            firstDrive = drive;
            m_driveSelector.setSelectedItem(drive);
          }
        }
        // The listener is registered only after the combo box is filled, so adding items cannot
        // reach itemStateChanged while m_tree is still null.
        m_driveSelector.addItemListener(this);
    
        driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
        driveSelectorPanel.add(m_driveSelector);  
      }

      DirectoryNode rootNode = new DirectoryNode(new File(firstDrive));
      DirectoryTreeModel treeModel = new DirectoryTreeModel(rootNode);
      m_tree = new JTree(treeModel);
      m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
      m_scrollPane = new JScrollPane(m_tree);
      add(m_scrollPane, BorderLayout.CENTER);
      
      // Added even when no drive selector is used, in which case the panel holds no controls.
      add(driveSelectorPanel, BorderLayout.SOUTH);
      
    }
    catch (Throwable e)
    {
      // Any Throwable is logged and swallowed, so construction can finish with m_tree still null.
      LogService.error(this, e,"Error in DirectorySelector constructor.");
    }  
    
  }
  
  /**
   * Constructor.
   *
   * @param workingDir    String
   */
  public DirectorySelector(String workingDir)
  {
    super(new BorderLayout());

    // Returned by getDirectoryPath when nothing is selected in the tree.
    m_originalWorkingDir = workingDir;
    
    try
    {
      testDriveSelector();
      
      File workingDirFile = new File(workingDir);

      m_driveSelector = new JComboBox();

      String firstDrive = "/";
      JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      if( m_useDriveSelector == true)
      {
        firstDrive = null;
        // The drive root comes from the first character of the absolute path, e.g. C:\data\herd
        // gives "C:\". Because firstDrive is then non-null, the loop below only fills the combo
        // box.
        firstDrive = workingDirFile.getAbsolutePath().charAt(0) +":\\";
        
        File[] driveList = File.listRoots();
        for(int idx=0; idx<driveList.length; idx++)
        {
          String drive = driveList[idx].getPath();
          m_driveSelector.addItem(drive);
          if( firstDrive == null){
            firstDrive = drive;
            m_driveSelector.setSelectedItem(drive);
          }
        }
        
        // For a non-editable JComboBox, a string that equals none of the listed roots leaves the
        // current selection unchanged.
        m_driveSelector.setSelectedItem(firstDrive);
        m_driveSelector.addItemListener(this);
  
        driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
        driveSelectorPanel.add(m_driveSelector);        
      }

      DirectoryNode rootNode = new DirectoryNode(new File(firstDrive));
      DirectoryTreeModel treeModel = new DirectoryTreeModel(rootNode);
      m_tree = new JTree(treeModel);
      m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
      m_scrollPane = new JScrollPane(m_tree);
      add(m_scrollPane, BorderLayout.CENTER);

      add(driveSelectorPanel, BorderLayout.SOUTH);
      
      // open the directory tree...
      setSelectionPath(workingDirFile.getCanonicalPath());
    }
    catch (Throwable e)
    {
      LogService.error(this, e,"Error constructing DirectorySelector.");
    }
  }

  /**
   * Constructor.
   *
   * @param workingDir    String
   * @param startAtADrive boolean
   */
  public DirectorySelector(String workingDir, boolean startAtADrive)
  {
    super(new BorderLayout());

    try
    {
      testDriveSelector();

      File workingDirFile = new File(workingDir);

      m_driveSelector = new JComboBox();

      String firstDrive = "/";
      JPanel driveSelectorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      if( m_useDriveSelector == true)
      {
        firstDrive = null;
        firstDrive = workingDirFile.getAbsolutePath().charAt(0) +":\\";
        String selectedDrive = workingDirFile.getAbsolutePath().charAt(0) +"\\";
        
        File[] driveList = File.listRoots();
        for(int idx=0; idx<driveList.length; idx++)
        {
          String drive = driveList[idx].getPath();
          m_driveSelector.addItem(drive);
          if( firstDrive == null){
            firstDrive = drive;
            m_driveSelector.setSelectedItem(drive);
          }
        }
        
        m_driveSelector.setSelectedItem(selectedDrive);
        m_driveSelector.addItemListener(this);
  
        driveSelectorPanel.add(new JLabel(UIConstants.loadString("S_DRIVE_LABEL")));
        driveSelectorPanel.add(m_driveSelector);        
      }

      DirectoryNode rootNode = new DirectoryNode(new File(firstDrive));
      DirectoryTreeModel treeModel = new DirectoryTreeModel(rootNode);
      m_tree = new JTree(treeModel);
      m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
      m_scrollPane = new JScrollPane(m_tree);
      add(m_scrollPane, BorderLayout.CENTER);

      add(driveSelectorPanel, BorderLayout.SOUTH);
      
      // open the directory tree...
      setSelectionPath(workingDirFile.getCanonicalPath());
    }
    catch (Throwable e)
    {
      LogService.error(this, e,"Error constructing DirectorySelector.");
    }
  }

  /**
   * Test to see if drive selector should be used...
   *
   */
  protected void testDriveSelector()
  {
    // Starts as true; only the first root returned by File.listRoots is then examined.
    m_useDriveSelector = true;   // default setting...
    
    try
    {
      File[] driveList = File.listRoots();
      if( driveList.length > 0 )
      {
        String test = driveList[0].getPath();
        // A root containing ":\", such as "C:\", marks drive-letter roots. A "/" root, an empty
        // root list or any exception turns the selector off.
        if( test.indexOf(":\\") != -1)
        {
          m_useDriveSelector = true;
          return;
        }
        else
        {
          m_useDriveSelector = false;
        }
      }
      else
      {
        m_useDriveSelector = false;
      }
      
    } catch (Throwable exc)
    {
      m_useDriveSelector = false;
    }
    
  }
  
  /**
   * Returns the directory path currently selected.
   *
   * @return String
   */
  public String getDirectoryPath()
  {
    // Uses the last node of the selection. With no selection it returns the working directory
    // given at construction, which is null for the no-argument constructor.
    TreePath path = m_tree.getSelectionPath();
    if( path != null )
    {
      DirectoryNode node = (DirectoryNode)path.getLastPathComponent();
      return node.getFile().getPath();
    }
    else
    {
      return(m_originalWorkingDir);
    }
  }

  /**
   * The specified item state changed.
   *
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e)
  {
    // setSelectionPath raises this flag while it changes the combo selection, so a programmatic
    // change does not rebuild the model here.
    if(m_ignoreEvents)
      return;
      
    // The item is a root string as added from File.listRoots, e.g. "D:\". The new model is rooted
    // there, and setSelectionPath("D:\") then yields a single token, so only the root node gets
    // selected.
    String drive = (String)((JComboBox)e.getSource()).getSelectedItem();

    DirectoryNode rootNode = new DirectoryNode(new File(drive));
    DirectoryTreeModel treeModel = new DirectoryTreeModel(rootNode);
    m_tree.setModel(treeModel);
    
    setSelectionPath(drive);
  }

	/**
	 * Should the drive selector be used for the specified directory structure.
	 *
	 * @return boolean
	 */
	public boolean useDriveSelector()
	{
		return(m_useDriveSelector);
	}

  /**
   * Set the path to a new directory path.
   *
   * @param workingDir String
   */
  public void setSelectionPath(String workingDir)
  {
    m_ignoreEvents = true;

    try
    {
      Vector path = new Vector(5, 3);
      // Splits on both separators, e.g. "C:\data\herd" gives [C:, data, herd] and "/home/ranch"
      // gives [home, ranch]. Empty tokens from leading or doubled separators are dropped.
      StringTokenizer tokenizer = new StringTokenizer(workingDir, "/\\");
      while (tokenizer.hasMoreElements())
      {
        path.addElement(tokenizer.nextToken());
      }

      if (m_useDriveSelector == true)
      {
        // Rebuilds the root from the first token, e.g. "C:" becomes "C:\". The model is replaced
        // only when this differs from the current root's path, ignoring case, so the walk below
        // starts at the right drive.
        String drive = path.elementAt(0) + "\\";
        m_driveSelector.setSelectedItem(drive);
        if (!drive.equalsIgnoreCase(((DirectoryNode) m_tree.getModel().getRoot()).getFile().getPath()))
        {
          m_tree.setModel(new DirectoryTreeModel(new DirectoryNode(new File(drive))));
        }
      }
      else
      {
        // A "/" placeholder at index 0 stands for the root node, so that each path index lines up
        // with its tree depth.
        path.insertElementAt("/", 0);
      }

      int idx, idx1;
      TreeModel model = m_tree.getModel();
      DirectoryNode currentNode = (DirectoryNode) model.getRoot();
      // One slot per level; a level with no matching child leaves its slot null.
      Object[] treePath = new Object[path.size()];
      treePath[0] = currentNode;
      // Child names are compared case-insensitively through toString, and if several match, the
      // last one wins. When a level finds no match, the next name is still looked up among the
      // same node's children.
      for (idx = 1; idx < path.size(); idx++)
      {
        Object[] children = currentNode.getChildren();
        for (idx1 = 0; idx1 < children.length; idx1++)
        {
          DirectoryNode child = (DirectoryNode) children[idx1];
          if (child.toString().toLowerCase().equals(path.elementAt(idx).
              toString().toLowerCase()))
          {
            currentNode = child;
            treePath[idx] = child;
          }
        }
      }

      // Counts the leading run of filled slots, e.g. [root, data, null, x] gives 2, so the
      // selection stops at the deepest node reached without a gap. Slot 0 always holds the root.
      int matched = 1;
      while (matched < treePath.length && treePath[matched] != null)
        matched++;
      Object[] foundPath = new Object[matched];
      System.arraycopy(treePath, 0, foundPath, 0, matched);
      TreePath selectionPath = new TreePath(foundPath);
      try
      {
        // Unchecked exceptions while expanding or scrolling the tree are
        // ignored.
        m_tree.expandPath(selectionPath);
        m_tree.setSelectionPath(selectionPath);

        // Places the selected row about three rows below the top of the view, assuming rows 20
        // pixels high. For example, row 10 gives a view y of 7*20 = 140, while rows 0 to 3 leave
        // the view unchanged.
        int currentRow = m_tree.getRowForPath(selectionPath) - 3;
        if (currentRow > 0)
          m_scrollPane.getViewport().setViewPosition(new Point(0, currentRow *
                                                               20));
      }
      catch (RuntimeException e)
      {
        // Just ignore it...
      }
    }
    catch (RuntimeException exc)
    {
      // Reset before rethrowing, so a failed call does not leave itemStateChanged permanently
      // ignoring drive changes.
      m_ignoreEvents = false;
      throw (exc);
    }

    m_ignoreEvents = false;
  }

  protected JTree m_tree = null;
  protected JScrollPane m_scrollPane = null;
  protected JComboBox m_driveSelector = null;
  /**
   * True only while setSelectionPath is running.
   */
  private boolean m_ignoreEvents = false;
  private boolean m_useDriveSelector = true;
  private String m_originalWorkingDir = null;
  
}
