package com.renriRo.ranchManager.ui.main;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class reverts the selection of a tree back to the given path.
 * It waits up to about two seconds for the selection to change, then restores it.
 * 
 */

public class RevertTreeSelection implements Runnable
{
	/**
	 * The path is compared by identity in run, so pass the exact TreePath instance that the tree
	 * currently holds.
	 */
	public RevertTreeSelection(JTree tree, TreePath selectedPath)
	{
		m_selectedPath = selectedPath;
		m_tree = tree;
	}
	
	public void run()
	{
		// Polls every 100 ms. It gives up once more than 2000 ms have passed, which is after 21
		// sleeps or about 2.1 seconds, and leaves the selection alone.
		int totalSleep = 0;
		
		while(true)
		{
			// Uses reference equality. A new but equal TreePath counts as a change and is
			// reverted.
			if (m_tree.getSelectionPath() == m_selectedPath)
			{
				if (totalSleep > 2000)
					break;
				try
				{
					Thread.currentThread().sleep(100);
				}
				catch (InterruptedException eThrow)
				{
				}
				totalSleep += 100;
			}
			else
			{
				m_tree.setSelectionPath(m_selectedPath);
				break;
			}
		}
	}
	
	private TreePath m_selectedPath = null;
	private JTree m_tree = null;
}
