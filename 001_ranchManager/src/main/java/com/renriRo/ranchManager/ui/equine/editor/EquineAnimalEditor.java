/*
 * Swing editor panel for one equine animal. It keeps a working clone of the stored animal in
 * m_entity, hands that clone to a set of tab pages, and gathers their edits back when the user
 * saves. setEntity is the hub: it loads and clones the animal, refreshes every page, rebuilds the
 * optional tabs and sets which actions are enabled. saveEntity pulls data from the pages, resolves
 * owner, breed and tracking ID, validates, stores, commits a transaction and then calls setEntity
 * again with the reloaded animal. The nested action classes each open a dialog, put the result
 * into m_entity and mark the editor dirty. The death and sale actions also write location records
 * at once, and the move action is the only event action that commits its own transaction.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AIAnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.GestationData;
import com.renriRo.ranchManager.data.equine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.equine.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.equine.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.equine.ReminderEvent;
import com.renriRo.ranchManager.data.equine.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.equine.SellAnimalEvent;
import com.renriRo.ranchManager.data.equine.ShowAnimalEvent;
import com.renriRo.ranchManager.data.equine.TrainAnimalEvent;
import com.renriRo.ranchManager.data.equine.TreatAnimalEvent;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.AIAnimalDialog;
import com.renriRo.ranchManager.ui.equine.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.equine.AnimalEventDialog;
import com.renriRo.ranchManager.ui.equine.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.equine.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.equine.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.equine.MeasureAnimalDialog;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsDialog;
import com.renriRo.ranchManager.ui.equine.PregCheckAnimalDialog;
import com.renriRo.ranchManager.ui.equine.ReminderEventDialog;
import com.renriRo.ranchManager.ui.equine.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.equine.SellAnimalDialog;
import com.renriRo.ranchManager.ui.equine.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.equine.TrainAnimalDialog;
import com.renriRo.ranchManager.ui.equine.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.event.PurebredEvent;
import com.renriRo.ranchManager.ui.equine.event.PurebredListener;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.equine.reports.EquineSummaryMainSegment;
import com.renriRo.ranchManager.ui.equine.reports.EquineWorksheetSegment;
import com.renriRo.ranchManager.ui.equine.reports.EventSegment;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.locationHistory.LocationHistoryPage;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.NoteSegment;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.reports.TextSegment;
import com.renriRo.ranchManager.ui.widgets.AddNoteDialog;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.InbreedDetails;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as listener for tab changes, page edits, purebred selection, global key events,
 * equine category changes, entity selection and year selection; each of these ends in setEntity,
 * editorChanged or saveEntity. getActions and getPrintActions expose the event actions and the
 * print action to the caller.
 */
public class EquineAnimalEditor extends JPanel implements PurebredListener, EditorChangeListener, AWTEventListener, ChangeListener, CategoryChangeListener, EntitySelectionListener, ToolBarExtension, YearSelectionListener
{
	/**
	 * Toolbar save button. The wait cursor is switched off on both the normal and the failing
	 * path, so a Throwable from saveEntity still restores the cursor before the error dialog
	 * opens.
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super( "", UIMainConstants.loadImage( "I_SAVE" ) );
			this.putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_SAVE_ANIMAL_TIP" ) );
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// A false result from saveEntity, where a page, a message or a quick-add answer
				// stopped the save, is not acted on here; the editor simply stays dirty.
				saveEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}

	}

	/**
	 * Toolbar button that saves and, only if the save succeeds, replaces the content with a new
	 * unsaved animal prefilled from the saved one (see savePlusEntity).
	 */
	public class SavePlusAction extends AbstractAction
	{
		public SavePlusAction()
		{
			super( "", UIMainConstants.loadImage( "I_SAVE_PLUS" ) );
			this.putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_SAVE_PLUS_ANIMAL_TIP" ) );
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				savePlusEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}

	}

	/**
	 * Toolbar delete button; it asks for confirmation, runs deleteEntity and then lays out the
	 * editor again for the blank animal.
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super( "", UIMainConstants.loadImage( "I_DELETE" ) );
			this.putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_DELETE_ANIMAL_TIP" ) );
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Only a stored animal (id other than -1) triggers the confirmation question. An
				// unsaved animal is discarded without asking. An answer of 1 aborts; any other
				// answer goes on to delete.
				if (m_entity.getUniqueId().equals( "-1" ) == false)
				{
					if (RanchManagerQuestionDialog.displayMessage( UIConstants.loadString( "S_DELETE_ANIMAL_QUESTION" ), false ) == 1)
					{
						return;
					}
				}
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				deleteEntity();
				// Layout is redone because deleteEntity ends in setEntity with a blank animal,
				// which removes the tabs that only stored animals get.
				EquineAnimalEditor.this.invalidate();
				EquineAnimalEditor.this.validate();
				EquineAnimalEditor.this.repaint();
				// Resets the main page, the same final step that newEntity and the Ctrl+D shortcut
				// use.
				m_mainPage.reset();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}

	}

	/**
	 * Clears the editor to a fresh unsaved animal and tells persistence listeners. setEntity runs
	 * first, so the new-event carries a clone of the blank animal, not of the previous one.
	 */
	public void newEntity()
	{
		setEntity( new EquineAnimal() );
		this.fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
	}

	/**
	 * Same flow as newEntity() but with an animal from the caller. setEntity reloads any animal
	 * whose id is not -1 from the data model, so only an unsaved source keeps its in-memory field
	 * values.
	 */
	public void newEntity(EquineAnimal source)
	{
		setEntity( source );
		this.fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
	}

	/**
	 * Toolbar new button; it repeats the body of newEntity() inside the same wait-cursor and error
	 * handling as the other toolbar actions.
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super( "", UIMainConstants.loadImage( "I_NEW" ) );
			this.putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_NEW_ANIMAL_TIP" ) );
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				setEntity( new EquineAnimal() );
				fireEditorNewEvent();
				invalidate();
				validate();
				repaint();
				m_mainPage.reset();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records a death: it adds the death event, moves the animal to the resident location whose
	 * two ids are -1 from the death date onward, and disables every event action.
	 */
	public class AnimalDeathAction extends AbstractAction
	{
		public AnimalDeathAction()
		{
			super( "", UIConstants.loadImage( "I_DEATH_EVENT" ) );
			this.putValue( "Name", UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP" ) );
		}

		/**
		 * Returns the Name value loaded in the constructor, so the action prints as its localized
		 * short label when it is shown as text.
		 */
		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// The dialog is given the birth date and is queried right after construction, so
				// it has already been closed by the user when isCancelled is checked.
				AnimalDeathDialog dialog = new AnimalDeathDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					// Repaints the whole frame at once so the area left by the closed dialog is
					// drawn again before the wait cursor appears and the slower work starts.
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					AnimalDeathEvent eventInfo = dialog.getDeathEvent();
					EquineAnimal animal = m_entity;
					// Only m_entity changes here; the editor is marked dirty further down so that
					// the next saveEntity stores the event.
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					Resident moveRecord = null;
					moveRecord = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation( "-1", "-1" );
					moveRecord.setAnimal( animal.getUniqueId(), "EquineAnimalCategory" );
					moveRecord.setCurrentLocation( resID );
					moveRecord.setStartDate( eventInfo.getEventDate().cloneDate() );
					// The first move attempt uses the death date itself as the start of the
					// resident record.
					try
					{
						LocationEntityTypeManager mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
						mgr.moveResident( moveRecord );
					} catch (Throwable exc)
					{
						// When the move fails, the start date moves forward one day per retry, up
						// to 25 retries. Example: death on day D, moves on D and D+1 fail, D+2
						// succeeds, so the record starts two days after the death. If all 25
						// retries fail, the loop ends without a move record and the action carries
						// on.
						boolean error = true;
						int count = 0;
						while (error && count < 25)
						{
							count++;
							error = false;
							// Each retry adds one day to the date of the previous attempt, not to
							// the event date, because moveRecord's start date is updated in place.
							com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
							GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar( moveDate );
							moveCalendar.add( GregorianCalendar.DAY_OF_YEAR, 1 );
							moveRecord.setStartDate( RanchCalculator.calendarToDate( moveCalendar ) );
							try
							{
								LocationEntityTypeManager mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
								mgr.moveResident( moveRecord );
							} catch (Throwable exc2)
							{
								error = true;
							}
						}
					}
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
					// Rebuilds the event page from m_entity so the new death event is listed.
					m_eventPage.setEntity( m_entity );
					// m_isDirty is set only while the save button is still off; throughout this
					// class the flag and the button's enabled state change together.
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					// Every action held in m_actions is switched off after a death; print is not
					// in that vector and stays as it was.
					m_deathAction.setEnabled( false );
					m_treatAction.setEnabled( false );
					m_parasiteAction.setEnabled( false );
					m_reminderAction.setEnabled( false );
					m_trainAction.setEnabled( false );
					m_noteAction.setEnabled( false );
					m_showAction.setEnabled( false );
					m_feedAction.setEnabled( false );
					m_aiAction.setEnabled( false );
					m_eventAction.setEnabled( false );
					m_embryoAction.setEnabled( false );
					m_scoreAction.setEnabled( false );
					m_moveAction.setEnabled( false );
					m_pregCheckAction.setEnabled( false );
					m_showAction.setEnabled( false );
					m_sellAction.setEnabled( false );
					m_buyAction.setEnabled( false );
					m_measureAction.setEnabled( false );
				}
			} catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records measurements as an event on the current animal.
	 */
	public class AnimalMeasureAction extends AbstractAction
	{
		public AnimalMeasureAction()
		{
			super( "", UIConstants.loadImage( "I_MEASURE" ) );
			this.putValue( "Name", UIConstants.loadString( "S_MEASURE_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// Unlike the other event dialogs, this one gets a prepared MeasureAnimalEvent that
				// already carries the animal id, in addition to the birth date.
				MeasureAnimalEvent eventData = new MeasureAnimalEvent();
				eventData.setAnimal( m_entity.getUniqueId() );
				MeasureAnimalDialog dialog = new MeasureAnimalDialog( m_entity.getBirthDate(), eventData );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					// The measure event is inserted without first saving the event page and
					// without handleYearChanged, so the status icons are not refreshed by this
					// action.
					MeasureAnimalEvent eventInfo = dialog.getMeasureInfo();
					EquineAnimal animal = m_entity;
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records a sale. It may change the animal's location, splits the ID record on the sale date,
	 * adds the sale event and then switches the buy and sell actions.
	 */
	public class SellAnimalAction extends AbstractAction
	{
		public SellAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_SELL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_SELL_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				SellAnimalDialog dialog = new SellAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					SellAnimalEvent saleInfo = dialog.getSaleInfo();
					EquineAnimal animal = m_entity;
					Resident moveRecord = null;
					// The location changes only when the buyer is not a managed owner; a sale to a
					// managed owner keeps the animal where it is.
					boolean moveAnimals = saleInfo.getBuyer().isManaged() == false;
					if (moveAnimals)
					{
						// The resident record uses the location id pair -1, -1 and starts on the
						// sale date, in the same way as the death action.
						moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation( "-1", "-1" );
						moveRecord.setAnimal( animal.getUniqueId(), "EquineAnimalCategory" );
						moveRecord.setCurrentLocation( resID );
						moveRecord.setStartDate( saleInfo.getEventDate().cloneDate() );
						LocationEntityTypeManager mgr;
						try
						{
							mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
							mgr.moveResident( moveRecord );
						} catch (Throwable exc)
						{
							// Same retry as in the death action: up to 25 further attempts, each
							// one day later than the last; if every attempt fails, the sale is
							// still recorded without a move.
							boolean error = true;
							int count = 0;
							while (error && count < 25)
							{
								count++;
								error = false;
								com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
								GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar( moveDate );
								moveCalendar.add( GregorianCalendar.DAY_OF_YEAR, 1 );
								moveRecord.setStartDate( RanchCalculator.calendarToDate( moveCalendar ) );
								try
								{
									mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
									mgr.moveResident( moveRecord );
								} catch (Throwable exc2)
								{
									error = true;
								}
							}
						}
					}
					// Pending edits on the event and ID tracking pages are written into m_entity
					// first, because both pages are rebuilt from m_entity further down.
					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();
					// The seller is read from the ownership records before the new ID record is
					// inserted, so it is the owner just before the sale. When no owner is found
					// for that date, the seller id is -1.
					Owner seller = animal.getOwnerForDate( saleInfo.getEventDate() );
					saleInfo.setSeller( seller == null ? "-1" : seller.getUniqueId() );
					// The ID record valid on the sale date is split in two. The old record ends on
					// the sale date, and a clone starts there with the new owner's id and premise
					// IDs, or owner -1 when the dialog gives no owner. If no record covers the
					// date, nothing is split.
					AnimalIDRecord idRecord = animal.getAnimalIDForDate( saleInfo.getEventDate() );
					if (idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						// The new record first gets a freshly built Date as its end date, and then
						// the sale date as its start date.
						newRecord.setEndDate( new com.renriRo.ranchManager.data.model.Date() );
						newRecord.setStartDate( saleInfo.getEventDate().cloneDate() );
						Owner owner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
						if (owner != null)
						{
							newRecord.setOwner( owner.getUniqueId() );
							newRecord.setFederalPremiseID( owner.getFederalPremiseID() );
							newRecord.setLocalPremiseID( owner.getLocalPremiseID() );
						} else
						{
							newRecord.setOwner( "-1" );
						}
						// The old record is closed only after the clone has been taken from it, so
						// the clone does not inherit the new end date.
						idRecord.setEndDate( saleInfo.getEventDate().cloneDate() );
						animal.insertAnimalIDRecord( newRecord );
						animal.setAnimalDirty();
					}
					animal.insertEvent( saleInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					m_idTrackingPage.setEntity( m_entity );
					// The new owner decides which action is offered next. A managed owner enables
					// selling again, while any other case, including no owner, enables buying.
					if (saleInfo.getOwner() != null && saleInfo.getOwner().isManaged() == true)
					{
						m_sellAction.setEnabled( true );
						m_buyAction.setEnabled( false );
					} else
					{
						m_buyAction.setEnabled( true );
						m_sellAction.setEnabled( false );
					}
					// handleYearChanged refreshes the owner shown on the main page and the status
					// icons, which can now include the sale icon.
					handleYearChanged();
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records a purchase. It follows the sale flow without any location change: it adds the
	 * purchase event and splits the ID record on the purchase date.
	 */
	public class BuyAction extends AbstractAction
	{
		public BuyAction()
		{
			super( "", UIConstants.loadImage( "I_BUY_EVENT" ) );
			this.putValue( "Name", UIConstants.loadString( "S_BUY_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();
					// The seller is taken before the purchase event and the new ID record are
					// added, so it reflects ownership just before the purchase; it is -1 when no
					// owner is found.
					Owner seller = animal.getOwnerForDate( saleInfo.getEventDate() );
					saleInfo.setSeller( seller == null ? "-1" : seller.getUniqueId() );
					animal.insertEvent( saleInfo.cloneAnimalEvent() );
					// Unlike the sale action, the event is inserted before the ID record is split;
					// the same split applies (old record ends, clone starts on the event date with
					// the new owner or owner -1).
					AnimalIDRecord idRecord = animal.getAnimalIDForDate( saleInfo.getEventDate() );
					if (idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate( new com.renriRo.ranchManager.data.model.Date() );
						newRecord.setStartDate( saleInfo.getEventDate().cloneDate() );
						Owner owner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
						if (owner != null)
						{
							newRecord.setOwner( owner.getUniqueId() );
							newRecord.setFederalPremiseID( owner.getFederalPremiseID() );
							newRecord.setLocalPremiseID( owner.getLocalPremiseID() );
						} else
						{
							newRecord.setOwner( "-1" );
						}
						idRecord.setEndDate( saleInfo.getEventDate().cloneDate() );
						animal.insertAnimalIDRecord( newRecord );
						animal.setAnimalDirty();
					}
					m_eventPage.setEntity( m_entity );
					m_idTrackingPage.setEntity( m_entity );
					// The same toggle as for a sale: a managed new owner enables sell and disables
					// buy; otherwise buy is enabled.
					if (saleInfo.getOwner() != null && saleInfo.getOwner().isManaged() == true)
					{
						m_sellAction.setEnabled( true );
						m_buyAction.setEnabled( false );
					} else
					{
						m_buyAction.setEnabled( true );
						m_sellAction.setEnabled( false );
					}
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records a treatment. Like the other simple event actions, it saves the event page, inserts
	 * the event, rebuilds the page, marks the editor dirty and refreshes the status icons.
	 */
	public class TreatAnimalAction extends AbstractAction
	{
		public TreatAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_TREAT_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_TREAT_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				TreatAnimalDialog dialog = new TreatAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
					EquineAnimal animal = m_entity;
					// The event page is saved first so its unsaved edits survive, since setEntity
					// on the page below rebuilds it from m_entity.
					m_eventPage.saveEntity();
					animal.insertEvent( treatmentInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					// A treatment in the selected year makes updateStatusPanel show the treatment
					// icon.
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records parasite test results as an event; the dialog's getter is named getTreatmentInfo but
	 * returns a ParasiteTestsEvent.
	 */
	public class ParasiteTestsAction extends AbstractAction
	{
		public ParasiteTestsAction()
		{
			super( "", UIConstants.loadImage( "I_PARASITE_TESTS_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_PARASITE_TESTS_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				ParasiteTestsDialog dialog = new ParasiteTestsDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					ParasiteTestsEvent treatmentInfo = dialog.getTreatmentInfo();
					EquineAnimal animal = m_entity;
					// Same reason as for treatments: the event page is saved before the insert
					// because it is rebuilt from m_entity afterwards.
					m_eventPage.saveEntity();
					animal.insertEvent( treatmentInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a reminder event through the same sequence of page save, insert, page rebuild, dirty
	 * flag and icon refresh.
	 */
	public class ReminderAction extends AbstractAction
	{
		public ReminderAction()
		{
			super( "", UIConstants.loadImage( "I_ANIMAL_REMINDER_YELLOW" ) );
			this.putValue( "Name", UIConstants.loadString( "S_REMINDER_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				ReminderEventDialog dialog = new ReminderEventDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					ReminderEvent eventInfo = dialog.getEventInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a training event through the same sequence as the other simple event actions.
	 */
	public class TrainAnimalAction extends AbstractAction
	{
		public TrainAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_TRAIN_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_TRAIN_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				TrainAnimalDialog dialog = new TrainAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					TrainAnimalEvent trainingInfo = dialog.getTrainingInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( trainingInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a show event through the same sequence as the other simple event actions.
	 */
	public class ShowAnimalAction extends AbstractAction
	{
		public ShowAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_SHOW_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_SHOW_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				ShowAnimalDialog dialog = new ShowAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					ShowAnimalEvent showInfo = dialog.getShowInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( showInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds feed applications. The dialog gets no birth date and can return several events, which
	 * are added to the animal in one call.
	 */
	public class FeedAnimalAction extends AbstractAction
	{
		public FeedAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_FEED_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_FEED_ANIMAL" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				FeedPlanDialog dialog = new FeedPlanDialog();
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					FeedApplicationEvent eventInfo[] = dialog.getFeedApplicationEvents();
					m_entity.addFeedEvents( eventInfo );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
					// Only the feed history extension is refreshed, and only when a data category
					// registered one; the constructor sets m_feedPage.
					if (m_feedPage != null)
					{
						m_feedPage.setEntity( m_entity );
					}
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a journal note. The icon and label come from the widgets package's UIConstants, not
	 * from the equine one.
	 */
	public class AddNoteAction extends AbstractAction
	{
		public AddNoteAction()
		{
			super( "", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage( "I_NOTE_SMALL" ) );
			this.putValue( "Name", com.renriRo.ranchManager.ui.widgets.UIConstants.loadString( "S_ADD_NOTE_TITLE" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				AddNoteDialog dialog = new AddNoteDialog();
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					JournalEntry note = dialog.getNote();
					EquineAnimal animal = m_entity;
					// The notes page is saved before the note is inserted because setEntity on the
					// page rebuilds its contents from m_entity.
					m_notesPage.saveEntity();
					// The note goes in through cloneEntry, cast back to JournalEntry.
					animal.insertNote( (JournalEntry)note.cloneEntry() );
					m_notesPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records an AI event and also records the breeding on a gestation record.
	 */
	public class AnimalAIAction extends AbstractAction
	{
		public AnimalAIAction()
		{
			super( "", UIConstants.loadImage( "I_AI_EVENT" ) );
			this.putValue( "Name", UIConstants.loadString( "S_AI_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				AIAnimalDialog dialog = new AIAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					AIAnimalEvent eventInfo = dialog.getAIInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					// The gestation record already in place for the event date is updated with the
					// sire and breed date. When there is none, a new record is built with those
					// two values and inserted.
					GestationData gestationRecord = animal.getPastGestationRecordForDate( eventInfo.getEventDate() );
					if (gestationRecord != null)
					{
						gestationRecord.setSire( eventInfo.getSire().getUniqueId() );
						gestationRecord.setBreedDate( eventInfo.getEventDate().cloneDate() );
					} else
					{
						gestationRecord = new GestationData();
						gestationRecord.setSire( eventInfo.getSire().getUniqueId() );
						gestationRecord.setBreedDate( eventInfo.getEventDate().cloneDate() );
						animal.insertGestationRecord( gestationRecord );
					}
					// The gestation panel is refreshed along with the event page so the new or
					// updated sire and breed date appear.
					m_gestationHistoryPanel.setEntity( m_entity );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Records an embryo transplant. It updates or creates a gestation record in the same way as
	 * the AI action, using the transplant's sire and date.
	 */
	public class EmbryoTransplantAction extends AbstractAction
	{
		public EmbryoTransplantAction()
		{
			super( "", UIConstants.loadImage( "I_EMBRYO_TRANSPLANT" ) );
			this.putValue( "Name", UIConstants.loadString( "S_EBRYO_TRANSPLANT_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				EmbryoTransplantDialog dialog = new EmbryoTransplantDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					// Same rule as for AI: a gestation record already in place for the date gets
					// the sire and breed date; otherwise a new record is inserted.
					GestationData gestationRecord = animal.getPastGestationRecordForDate( eventInfo.getEventDate() );
					if (gestationRecord != null)
					{
						gestationRecord.setSire( eventInfo.getSire().getUniqueId() );
						gestationRecord.setBreedDate( eventInfo.getEventDate().cloneDate() );
					} else
					{
						gestationRecord = new GestationData();
						gestationRecord.setSire( eventInfo.getSire().getUniqueId() );
						gestationRecord.setBreedDate( eventInfo.getEventDate().cloneDate() );
						animal.insertGestationRecord( gestationRecord );
					}
					m_gestationHistoryPanel.setEntity( m_entity );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a score event through the same sequence as the other simple event actions;
	 * updateStatusPanel then shows the score icon for the selected year.
	 */
	public class ScoreAction extends AbstractAction
	{
		public ScoreAction()
		{
			super( "", UIConstants.loadImage( "I_SCORE_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_SCORE_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				ScoreAnimalDialog dialog = new ScoreAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a pregnancy-check event through the same sequence as the other simple event actions.
	 */
	public class PregTestAction extends AbstractAction
	{
		public PregTestAction()
		{
			super( "", UIConstants.loadImage( "I_PRAG_CHECK" ) );
			this.putValue( "Name", UIConstants.loadString( "S_PRAG_CHECK_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				PregCheckAnimalDialog dialog = new PregCheckAnimalDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					PregCheckAnimalEvent eventInfo = dialog.getPragCheckInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Moves the animal, and optionally its current offspring, to a chosen fenced location. The
	 * move is committed at once, failures are reported, and the transaction can be undone if the
	 * user rejects an inbreeding warning for the destination.
	 */
	public class MoveAnimalAction extends AbstractAction
	{
		public MoveAnimalAction()
		{
			super( "", UIConstants.loadImage( "I_MOVE_ANIMAL" ) );
			this.putValue( "Name", UIConstants.loadString( "S_MOVE_ANIMAL_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					FencedLocationID locationID = dialog.getLocationID();
					com.renriRo.ranchManager.data.model.Date moveDate = dialog.getMoveDate();
					// A one-element array because moveResidents works on a batch; the offspring
					// batch below goes through the same call.
					Resident[] moveRecords = new Resident[1];
					moveRecords[0] = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation( locationID.getLocationID(), locationID.getFencedLocationID() );
					moveRecords[0].setAnimal( m_entity.getUniqueId(), "EquineAnimalCategory" );
					moveRecords[0].setCurrentLocation( resID );
					moveRecords[0].setStartDate( moveDate.cloneDate() );
					LocationEntityTypeManager mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
					// clearNewer is passed on from the dialog. The errors returned here and by the
					// child move below are shown after the commit.
					SortedVector errors = mgr.moveResidents( moveRecords, dialog.clearNewer() );
					// Offspring are collected only when the animal's gender value is 1. They are
					// looked up by the move date's year and must be born on or before the move
					// date and managed on it. For any other gender an empty batch is still sent.
					if (dialog.moveChildren())
					{
						Vector childRecords = new Vector( 10, 5 );
						if (m_entity.getGender() == 1)
						{
							AnimalType[] currentChildren = m_entity.getOffspringForYear( moveDate.getYear() );
							for (int idx1 = 0; idx1 < currentChildren.length; idx1++)
							{
								if (currentChildren[idx1].getBirthDate().isOnOrBefore( moveDate ) && currentChildren[idx1].isManagedOn( moveDate ))
								{
									Resident moveRecord = new Resident();
									ResidentID recID = new ResidentID();
									recID.setFencedLocation( locationID.getLocationID(), locationID.getFencedLocationID() );
									moveRecord.setAnimal( currentChildren[idx1].getUniqueId(), "EquineAnimalCategory" );
									moveRecord.setCurrentLocation( recID );
									moveRecord.setStartDate( moveDate.cloneDate() );
									childRecords.add( moveRecord );
								}
							}
						}
						Resident[] childMoveRecords = new Resident[childRecords.size()];
						childRecords.copyInto( childMoveRecords );
						mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
						// Failures from the offspring batch are added to those of the main move,
						// so one list is shown after the commit.
						errors.addAll( mgr.moveResidents( childMoveRecords, dialog.clearNewer() ) );
					}
					// The location category change event is fired before the commit so listeners
					// see the new residents. The commit closes the move as one transaction, which
					// undoTransaction below can roll back.
					RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).fireCategoryChangeEvent();
					TransactionManager.commitTransaction( UIConstants.loadString( "S_MOVE_ANIMAL_TIP" ) );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
					MoveAnimalLocationDialog.displayFailedMoves(errors);
					// The inbreeding check runs only when the chosen id resolves to a fenced
					// location.
					if (locationID.getFencedLocation() != null)
					{
						// Residents of the destination on the move date itself, which includes the
						// animals just moved, are split into the sires vector for gender value 0
						// and the dams vector for gender value 1; other categories and other
						// gender values are ignored.
						Resident[] residents = locationID.getFencedLocation().getResidentsForDates( moveDate, moveDate );
						Vector sires = new Vector( 5, 3 );
						Vector dams = new Vector( 5, 3 );
						for (int idx = 0; idx < residents.length; idx++)
						{
							if (residents[idx].getResidentType().equals( "EquineAnimalCategory" ))
							{
								// Only animals older than their days-to-adult on the move date
								// count. Example: with getDaysToAdult returning 700, an animal 700
								// days old is skipped and one 701 days old is checked.
								if (RanchCalculator.getDaysBetween( residents[idx].getAnimal().getBirthDate(), moveDate ) > residents[idx].getAnimal().getDaysToAdult())
								{
									if (residents[idx].getAnimal().getGender() == 0)
									{
										sires.add( residents[idx].getAnimal() );
									} else if (residents[idx].getAnimal().getGender() == 1)
									{
										dams.add( residents[idx].getAnimal() );
									}
								}
							}
						}
						// At least one sire and one dam are needed before there is a pair to
						// check.
						if (dams.size() > 0 && sires.size() > 0)
						{
							AnimalType[] checkSires = new AnimalType[sires.size()];
							sires.copyInto( checkSires );
							AnimalType[] checkDams = new AnimalType[dams.size()];
							dams.copyInto( checkDams );
							InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel( checkSires, checkDams );
							if (inbreedDetectionPanel.isInbreedingDetected())
							{
								InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog( inbreedDetectionPanel );
								// Cancelling the inbreeding dialog rolls back the move transaction
								// committed above; continuing keeps it.
								if (inbreedDetectionDialog.isCancelled())
								{
									RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
									TransactionManager.undoTransaction();
									RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
								}
							}
						}
						// The location history extension is refreshed only in the branch where a
						// fenced location was found.
						if (m_locationPage != null)
						{
							m_locationPage.setEntity( m_entity );
						}
					}
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Adds a custom event through the same sequence as the other simple event actions.
	 */
	public class AnimalEventAction extends AbstractAction
	{
		public AnimalEventAction()
		{
			super( "", UIConstants.loadImage( "I_EVENT" ) );
			this.putValue( "Name", UIConstants.loadString( "S_EVENT_SHORT_TIP" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				AnimalEventDialog dialog = new AnimalEventDialog( m_entity.getBirthDate() );
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					CustomAnimalEvent eventInfo = dialog.getEventInfo();
					EquineAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent( eventInfo.cloneAnimalEvent() );
					m_eventPage.setEntity( m_entity );
					if (m_saveButton.isEnabled() == false)
					{
						m_isDirty = true;
						m_saveButton.setEnabled( true );
					}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
	 * Prints a report of the current animal, built from the parts chosen in PrintDetailsDialog, in
	 * the order the checks below appear.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super( "", UIConstants.loadImage( "I_PRINT_DETAILS" ) );
			this.putValue( "Name", UIConstants.loadString( "S_PRINT_ANIMAL" ) );
		}

		public String toString()
		{
			return getValue( "Name" ).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// Nothing is printed for an unsaved animal (id -1), and in that case the dialog is
				// not opened at all.
				if (m_entity.getUniqueId().equals( "-1" ))
				{
					return;
				}
				Vector segments = new Vector( 10, 5 );
				// The dialog gets m_extensions, and printExtension is later asked with indexes
				// into that same vector.
				PrintDetailsDialog dialog = new PrintDetailsDialog( m_extensions );
				if (dialog.isCancelled())
				{
					return;
				}
				RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
				if (dialog.printPrimary())
				{
					segments.add( new EquineSummaryMainSegment( m_entity, dialog.printAdditionalInfo() ) );
					// The description header and text are added only when the description is not
					// empty.
					if (m_entity.getDescription().length() > 0)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_DESCRIPTION_TITLE" ) ) );
						segments.add( new TextSegment( m_entity.getDescription() ) );
					}
				}
				if (dialog.printPedigree())
				{
					segments.add( new HeaderSegment( UIConstants.loadString( "S_PEDIGREE_TAB_TITLE" ) ) );
					PedigreePanel pedigreeSegment = new PedigreePanel( false );
					pedigreeSegment.setEntity( m_entity );
					segments.add( pedigreeSegment );
				}
				if (dialog.printTracking())
				{
					// The ID tracking table is added only when the animal has ID records; the
					// model is sorted before being wrapped in a table segment.
					if (m_entity.getAnimalIDRecordData().length > 0)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_ID_TRACKING_PAGE_TITLE" ) ) );
						IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel( null, m_entity );
						trackingModel.resort();
						TableSegment idRecordSegment = new TableSegment( null, trackingModel, new IDTrackingDataTableCellRenderer() );
						segments.add( idRecordSegment );
					}
				}
				if (dialog.printGestation())
				{
					// Gestation history is printed only for gender value 1 and when at least one
					// gestation record exists.
					if (m_entity.getGender() == 1 && m_entity.getGestationData().length > 0)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_GESTATION_HISTORY" ) ) );
						GestationDataTableModel gestationModel = new GestationDataTableModel( null, m_entity.getGestationData(), m_entity );
						gestationModel.resort();
						TableSegment gestationSegment = new TableSegment( null, gestationModel, new GestationDataTableCellPrintRenderer() );
						segments.add( gestationSegment );
					}
				}
				if (dialog.printEvents())
				{
					// Each event becomes its own EventSegment under one header, in the order
					// getAnimalEventData returns them.
					if (m_entity.getAnimalEventData().length > 0)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_EVENT_PAGE_TITLE" ) ) );
						EventSegment eventSegment;
						AnimalEvent eventData[] = m_entity.getAnimalEventData();
						for (int idx = 0; idx < eventData.length; idx++)
						{
							eventSegment = new EventSegment( eventData[idx] );
							segments.add( eventSegment );
						}
					}
				}
				if (dialog.printNotes())
				{
					if (m_entity.getNotes().length > 0)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_NOTES_TITLE" ) ) );
						NoteSegment noteSegment;
						JournalEntry journalData[] = m_entity.getNotes();
						for (int idx = 0; idx < journalData.length; idx++)
						{
							noteSegment = new NoteSegment( journalData[idx] );
							segments.add( noteSegment );
						}
					}
				}
				if (dialog.printOffsrping())
				{
					OffspringDataTableModel offspringTableModel = new OffspringDataTableModel( null, m_entity );
					// Offspring are skipped when the table has no rows or the gender value is 2;
					// the print renderer gets true only for gender value 0.
					if (offspringTableModel.getRowCount() > 0 && m_entity.getGender() != 2)
					{
						segments.add( new HeaderSegment( UIConstants.loadString( "S_OFFSPRING_HISTORY_TITLE" ) ) );
						offspringTableModel.resort();
						TableSegment offspringSegment = new TableSegment( null, offspringTableModel, new OffspringDataTableCellPrintRenderer( m_entity.getGender() == 0 ) );
						segments.add( offspringSegment );
					}
				}
				if (dialog.printPurebred())
				{
					// Purebred sections come from the breed itself, and only when the animal is
					// marked purebred and has a breed.
					if (m_entity.isPurebred() && m_entity.getBreed() != null)
					{
						Object[] purebredSegments = m_entity.getBreed().createReportSegments( m_entity );
						for (int idx = 0; idx < purebredSegments.length; idx++)
						{
							segments.add( purebredSegments[idx] );
						}
					}
				}
				if (dialog.printWorksheet())
				{
					// The worksheet segment is built for the year currently selected in the
					// application frame.
					segments.add( new EquineWorksheetSegment( m_entity, RanchManagerApplication.getApplicationFrame().getCurrentYear() ) );
				}
				for (int idx = 0; idx < m_extensions.size(); idx++)
				{
					if (dialog.printExtension( idx ))
					{
						EditorExtension extension = (EditorExtension)m_extensions.get( idx );
						// Each chosen extension is pointed at m_entity before its report segments
						// are requested, so it never reports a previously shown animal.
						extension.setEntity( m_entity );
						ReportSegment[] extSegments = extension.getReportSegments();
						for (int idx2 = 0; idx2 < extSegments.length; idx2++)
						{
							segments.add( extSegments[idx2] );
						}
					}
				}
				// With no parts chosen, or all chosen parts empty, no report is created.
				if (segments.size() == 0)
				{
					return;
				}
				Report report = new Report( segments, Report.PRINT_PORTRAIT );
				report.print();
			} catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	private JTabbedPane m_tabbedPane = null;
	/**
	 * The pages built in the constructor are shared by every animal shown; setEntity only hands
	 * each one the new clone.
	 */
	private EquineAnimalEditorMainPage m_mainPage = null;
	private EquineAnimalEditorAdditionalInfoPage m_additionalInfoPage = null;
	private EquineAnimalIDTrackingPage m_idTrackingPage = null;
	private EquineAnimalEventPage m_eventPage = null;
	private EquineAnimalNotesPage m_notesPage = null;
	private EquineAnimalWorksheetPage m_worksheetPage = null;
	/**
	 * The purebred page for the current breed's purebred manager, obtained through getPurebredPage
	 * and swapped when the breed's manager changes.
	 */
	private PurebredEditorPage m_pureBreadPage = null;
	private DynamicPedigreeEditor m_pedigreePanel = null;
	private OffspringHistoryPanel m_offspringHistoryPanel = null;
	private AnimalGestationHistoryPanel m_gestationHistoryPanel = null;
	/**
	 * Persistence listeners, notified in registration order by the fireEditor methods.
	 */
	private Vector m_listeners = null;
	private RolloverToolBarButton m_deleteButton = null;
	/**
	 * Its enabled state mirrors m_isDirty; the actions and page listeners check the button instead
	 * of the flag before marking the editor dirty.
	 */
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private BuyAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderAction m_reminderAction = null;
	private TrainAnimalAction m_trainAction = null;
	private AddNoteAction m_noteAction = null;
	private ShowAnimalAction m_showAction = null;
	private AnimalMeasureAction m_measureAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private FeedAnimalAction m_feedAction = null;
	private AnimalAIAction m_aiAction = null;
	private AnimalEventAction m_eventAction = null;
	private EmbryoTransplantAction m_embryoAction = null;
	private ScoreAction m_scoreAction = null;
	private MoveAnimalAction m_moveAction = null;
	private PregTestAction m_pregCheckAction = null;
	/**
	 * True when m_entity holds edits not yet saved; saveOrCancel and Ctrl+S read it.
	 */
	private boolean m_isDirty = false;
	/**
	 * Working clone of the loaded animal, first set by setEntity in the constructor; an id of -1
	 * marks an animal not stored yet, and saveEntity gives it a sequence number.
	 */
	private EquineAnimal m_entity = null;
	/**
	 * True while the purebred page receives data: set by pureBreadSelected and
	 * purebredModuleChanged, cleared by pureBreadUnselected and for non-purebred animals.
	 */
	private boolean m_hasPurebreadPage = false;
	/**
	 * True while the event, pedigree and offspring tabs are in the tabbed pane; setEntity and
	 * saveEntity add them only for stored animals.
	 */
	private boolean m_hasEventPage = false;
	/**
	 * Set after a Ctrl shortcut has been handled so later key events of the same stroke are
	 * ignored; it is cleared by a Ctrl key press or any event that falls through.
	 */
	private boolean m_keyProcessed = false;
	/**
	 * True while the gestation tab is shown, which only happens for a stored animal with gender
	 * value 1.
	 */
	private boolean m_hasGestationPage = false;
	/**
	 * isInbred value taken when the animal was loaded. It drives the inbred status icon and skips
	 * the inbreeding warning when saving an animal that was already inbred.
	 */
	private boolean m_wasInbred = false;
	private JPanel m_statusPanel = null;
	/**
	 * Purebred pages cached by purebred manager class name, so each manager's page is built once
	 * and cleaned up in cleanUI.
	 */
	private Hashtable m_purebredModulePages = new Hashtable();
	/**
	 * Editor pages that data categories contribute for EquineAnimalCategory, collected once in the
	 * constructor and shown only for stored animals.
	 */
	private Vector m_extensions = new Vector( 2, 2 );
	/**
	 * True while the extension tabs are in the tabbed pane; saveEntity asks extensions to save or
	 * commit only then.
	 */
	private boolean m_isExtensionsAdded = false;
	private JLabel m_animalNameLabel = null;
	/**
	 * While true, setEntity and reloadEntity return at once and leave the current animal
	 * untouched.
	 */
	private boolean m_ignoreSetEntity = false;
	/**
	 * The event actions in a fixed order, returned live by getActions; m_printActions holds only
	 * the print action.
	 */
	private Vector m_actions = new Vector( 10, 3 );
	private Vector m_printActions = new Vector( 3, 2 );
	/**
	 * Kept separately so the feed and move actions can refresh these two extensions directly; each
	 * stays null when no such extension was registered.
	 */
	private EditorExtension m_feedPage = null;
	private EditorExtension m_locationPage = null;
	/**
	 * Views to go back to, pushed by pushReturnPath and popped by ReturnAction.
	 */
	private java.util.Stack m_returnPaths = new java.util.Stack();
	private ReturnAction m_returnAction = new ReturnAction();
	/**
	 * Set when the purebred page reports an edit. saveEntity then calls pushPurebredDataChange,
	 * and setEntity clears the flag.
	 */
	private boolean m_purebredDataChanged = false;
	private boolean m_askForAnother = false;

	public EquineAnimalEditor()
	{
		super();
		this.setBorder( new ToolBorder() );
		// Load progress is shown on the shared progress bar in steps of 10, 50, 75 and 100, and
		// reset to 0 at the end of the constructor.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_LOAD_EQUINE_EDITOR" ) );
		progressModel.setValue( 10 );
		progressModel.setMinimum( 0 );
		progressModel.setMaximum( 100 );
		this.setLayout( new java.awt.BorderLayout() );
		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.addChangeListener( this );
		m_mainPage = new EquineAnimalEditorMainPage( this );
		m_idTrackingPage = new EquineAnimalIDTrackingPage( this );
		m_eventPage = new EquineAnimalEventPage( this );
		progressModel.setValue( 50 );
		m_mainPage.addEditorChangeListener( this );
		m_idTrackingPage.addEditorChangeListener( this );
		m_eventPage.addEditorChangeListener( this );
		// The additional-info page is built around the main page's characteristics panel, so the
		// main page must be created first.
		m_additionalInfoPage = new EquineAnimalEditorAdditionalInfoPage( m_mainPage.getCharacteristicsPanel() );
		m_additionalInfoPage.addEditorChangeListener( this );
		m_worksheetPage = new EquineAnimalWorksheetPage( this );
		m_worksheetPage.addEditorChangeListener( this );
		m_notesPage = new EquineAnimalNotesPage();
		m_notesPage.addEditorChangeListener( this );
		// The default purebred page is cached under the DefaultPurebredManager class name, so
		// getPurebredPage returns it for a breed that reports that manager class.
		m_pureBreadPage = new DefaultPurebredEditorPage();
		m_purebredModulePages.put( DefaultPurebredManager.class.getName(), m_pureBreadPage );
		m_pureBreadPage.addEditorChangeListener( this );
		m_gestationHistoryPanel = new AnimalGestationHistoryPanel( this );
		m_gestationHistoryPanel.addEditorChangeListener( this );
		m_pedigreePanel = new DynamicPedigreeEditor( this );
		m_offspringHistoryPanel = new OffspringHistoryPanel( this );
		progressModel.setValue( 75 );
		// Only these five tabs are shown for an unsaved animal; setEntity adds the events,
		// pedigree, offspring, gestation and extension tabs once the animal is stored.
		m_tabbedPane.add( UIConstants.loadString( "S_MAIN_EDITOR_PAGE_TITLE" ), m_mainPage );
		m_tabbedPane.add( UIConstants.loadString( "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE" ), m_additionalInfoPage );
		m_tabbedPane.add( UIConstants.loadString( "S_ID_TRACKING_PAGE_TITLE" ), m_idTrackingPage );
		m_tabbedPane.add( UIConstants.loadString( "S_WORKSHEET_LABEL" ), m_worksheetPage );
		m_tabbedPane.add( UIConstants.loadString( "S_NOTES_TITLE" ), m_notesPage );
		this.add( m_tabbedPane, BorderLayout.CENTER );
		// look up to see if anything else is registered to add to this page.
		DataCategory categories;
		EditorExtension extensions[];
		Enumeration categoryEnum = RanchManagerDataModel.getInstance().retrieveDataCategories();
		while (categoryEnum.hasMoreElements() == true)
		{
			categories = (DataCategory)categoryEnum.nextElement();
			extensions = categories.getEntityTypeManager().getEditorExtensions( "EquineAnimalCategory" );
			for (int idx = 0; idx < extensions.length; idx++)
			{
				m_extensions.add( extensions[idx] );
				// The feed and location history extensions are also remembered in their own fields
				// so actions can refresh them.
				if (extensions[idx] instanceof FeedHistoryPage)
				{
					m_feedPage = extensions[idx];
				} else if (extensions[idx] instanceof LocationHistoryPage)
				{
					m_locationPage = extensions[idx];
				}
				// Every extension reports edits to editorChanged, like the built-in pages.
				extensions[idx].addEditorChangeListener( this );
			}
		}
		m_mainPage.addPurebredListener( this );
		m_saveButton = new RolloverToolBarButton( new SaveAction() );
		m_saveButton.setEnabled( false );
		m_returnAction.setEnabled( false );
		m_deleteButton = new RolloverToolBarButton( new DeleteAction() );
		m_newButton = new RolloverToolBarButton( new NewAction() );
		// Every event action starts disabled; setEntity enables them for a stored animal.
		m_buyAction = new BuyAction();
		m_buyAction.setEnabled( false );
		m_sellAction = new SellAnimalAction();
		m_sellAction.setEnabled( false );
		m_treatAction = new TreatAnimalAction();
		m_treatAction.setEnabled( false );
		m_parasiteAction = new ParasiteTestsAction();
		m_parasiteAction.setEnabled( false );
		m_reminderAction = new ReminderAction();
		m_reminderAction.setEnabled( false );
		m_trainAction = new TrainAnimalAction();
		m_trainAction.setEnabled( false );
		m_noteAction = new AddNoteAction();
		m_noteAction.setEnabled( false );
		m_showAction = new ShowAnimalAction();
		m_showAction.setEnabled( false );
		m_deathAction = new AnimalDeathAction();
		m_deathAction.setEnabled( false );
		m_feedAction = new FeedAnimalAction();
		m_feedAction.setEnabled( false );
		m_printAction = new PrintAction();
		m_printAction.setEnabled( false );
		m_aiAction = new AnimalAIAction();
		m_aiAction.setEnabled( false );
		m_eventAction = new AnimalEventAction();
		m_eventAction.setEnabled( false );
		m_embryoAction = new EmbryoTransplantAction();
		m_embryoAction.setEnabled( false );
		m_scoreAction = new ScoreAction();
		m_scoreAction.setEnabled( false );
		m_moveAction = new MoveAnimalAction();
		m_moveAction.setEnabled( false );
		m_pregCheckAction = new PregTestAction();
		m_pregCheckAction.setEnabled( false );
		m_measureAction = new AnimalMeasureAction();
		m_measureAction.setEnabled( false );
		m_actions.add( m_buyAction );
		m_actions.add( m_sellAction );
		m_actions.add( m_treatAction );
		m_actions.add( m_parasiteAction );
		m_actions.add( m_reminderAction );
		m_actions.add( m_trainAction );
		m_actions.add( m_noteAction );
		m_actions.add( m_showAction );
		m_actions.add( m_deathAction );
		m_actions.add( m_feedAction );
		m_actions.add( m_aiAction );
		m_actions.add( m_eventAction );
		m_actions.add( m_embryoAction );
		m_actions.add( m_scoreAction );
		m_actions.add( m_moveAction );
		m_actions.add( m_measureAction );
		m_actions.add( m_pregCheckAction );
		m_printActions.add( m_printAction );
		// Toolbar order is return, separator, new, delete, save-plus, save.
		JToolBar rightToolBar = new JToolBar( JToolBar.HORIZONTAL );
		progressModel.setValue( 100 );
		rightToolBar.setFloatable( false );
		rightToolBar.add( m_returnAction );
		rightToolBar.addSeparator();
		rightToolBar.add( m_newButton );
		rightToolBar.add( m_deleteButton );
		RolloverToolBarButton savePlusButton = new RolloverToolBarButton( new SavePlusAction() );
		rightToolBar.add( savePlusButton );
		rightToolBar.add( m_saveButton );
		m_statusPanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setHgap( 0 );
		layout.setVgap( 0 );
		layout.setAlignment( FlowLayout.LEFT );
		m_statusPanel.setLayout( layout );
		// The status panel gets the toolbar's preferred size, so the animal name label sits
		// between two areas of the same width.
		m_statusPanel.setPreferredSize( rightToolBar.getPreferredSize() );
		m_animalNameLabel = new JLabel( UIConstants.loadString( "S_NEW_ANIMAL_NAME" ), JLabel.CENTER );
		m_animalNameLabel.setForeground( Color.blue );
		JPanel southPanel = new JPanel( new BorderLayout() );
		southPanel.add( rightToolBar, BorderLayout.EAST );
		southPanel.add( m_statusPanel, BorderLayout.WEST );
		southPanel.add( m_animalNameLabel, BorderLayout.CENTER );
		this.add( southPanel, BorderLayout.SOUTH );
		m_listeners = new Vector( 5, 3 );
		// Everything setEntity touches (pages, buttons, actions, name label, status panel) is
		// created before this first call.
		this.setEntity( new EquineAnimal() );
		// The key listener is added to the whole AWT toolkit, so it receives key events from every
		// window. eventDispatched filters them, and cleanUI must remove the listener.
		Toolkit.getDefaultToolkit().addAWTEventListener( this, AWTEvent.KEY_EVENT_MASK );
		progressModel.setValue( 0 );
		RanchManagerApplication.setStatusText( "" );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).addCategoryChangeListener( this );
		RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener( this );
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "equine.editor.main", null );
		CSH.setHelpIDString( this, "equine.editor.main" );
		CSH.setHelpIDString( m_deleteButton, "equine.editor.csh.button.deleteAnimal" );
		CSH.setHelpIDString( m_newButton, "equine.editor.csh.button.newAnimal" );
		CSH.setHelpIDString( m_saveButton, "equine.editor.csh.button.updateAnimal" );
		CSH.setHelpIDString( m_pedigreePanel, "equine.editor.csh.panel.pedigree" );
	}

	/**
	 * Reverses the constructor's registrations and calls cleanUI on every page, extension and
	 * cached purebred page, then removes all child components.
	 */
	public void cleanUI()
	{
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener( this );
		m_tabbedPane.removeChangeListener( this );
		m_mainPage.removeEditorChangeListener( this );
		m_idTrackingPage.removeEditorChangeListener( this );
		m_worksheetPage.removeEditorChangeListener( this );
		m_eventPage.removeEditorChangeListener( this );
		m_additionalInfoPage.removeEditorChangeListener( this );
		m_notesPage.removeEditorChangeListener( this );
		m_pureBreadPage.removeEditorChangeListener( this );
		m_gestationHistoryPanel.removeEditorChangeListener( this );
		for (int idx = 0; idx < m_extensions.size(); idx++)
		{
			((EditorExtension)m_extensions.get( idx )).cleanUI();
		}
		m_mainPage.removePurebredListener( this );
		Toolkit.getDefaultToolkit().removeAWTEventListener( this );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).removeCategoryChangeListener( this );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
		m_additionalInfoPage.cleanUI();
		m_eventPage.cleanUI();
		m_gestationHistoryPanel.cleanUI();
		m_idTrackingPage.cleanUI();
		m_worksheetPage.cleanUI();
		m_mainPage.cleanUI();
		m_notesPage.cleanUI();
		m_offspringHistoryPanel.cleanUI();
		m_pedigreePanel.cleanUI();
		Enumeration modPages = m_purebredModulePages.elements();
		while (modPages.hasMoreElements() == true)
		{
			((PurebredEditorPage)modPages.nextElement()).cleanUI();
		}
		removeAll();
	}

	/**
	 * Selects the first tab and resets the main page.
	 */
	public void resetEditor()
	{
		m_tabbedPane.setSelectedIndex( 0 );
		m_mainPage.reset();
	}

	/**
	 * Stores a view to return to and enables the return button; views are revisited last-in,
	 * first-out.
	 */
	public void pushReturnPath(ViewIdentifier returnPath)
	{
		m_returnPaths.push( returnPath );
		m_returnAction.setEnabled( true );
	}

	public EquineAnimal getEntity()
	{
		return m_entity;
	}

	/**
	 * Any change in the equine category discards the current edit state and shows a blank new
	 * animal, without asking about unsaved changes.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		try
		{
			setEntity( new EquineAnimal() );
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * The main page's choice models are refreshed for the newly selected year before the editor is
	 * reset to a blank animal.
	 */
	public void yearSelectionChanged(YearSelectionEvent evt)
	{
		try
		{
			updateAnimalModels();
			setEntity( new EquineAnimal() );
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * Moves the listener registration to the purebred page for m_entity's breed, gives that page
	 * the animal and the percentage from the event, and marks it active so later percentage
	 * changes reach it.
	 */
	public void pureBreadSelected(PurebredEvent evt)
	{
		m_pureBreadPage.removeEditorChangeListener( this );
		m_pureBreadPage = getPurebredPage( m_entity.getBreed() );
		m_pureBreadPage.addEditorChangeListener( this );
		m_pureBreadPage.setEntity( m_entity );
		m_pureBreadPage.setPercentageValue( evt.getPercentage() );
		m_hasPurebreadPage = true;
	}

	/**
	 * Percentage changes are forwarded only while a purebred page is active.
	 */
	public void pureBreadPercentageChanged(PurebredEvent evt)
	{
		if (m_hasPurebreadPage == true)
		{
			m_pureBreadPage.setPercentageValue( evt.getPercentage() );
		}
	}

	/**
	 * The page's data is written back before it is marked inactive.
	 */
	public void pureBreadUnselected(PurebredEvent evt)
	{
		m_pureBreadPage.saveEntity();
		m_hasPurebreadPage = false;
	}

	/**
	 * @param forceSave
	 *            boolean
	 * @return boolean
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		// A clean editor returns true without asking. Otherwise answer 0 saves and returns
		// saveEntity's result, answer 1 fires the cancel event, clears the dirty state, shows a
		// blank animal and returns true, and answer 2 returns false. Any other answer returns true
		// with nothing changed. forceSave skips the question and saves.
		if (m_isDirty == true)
		{
			if (forceSave == false)
			{
				switch (RanchManagerQuestionDialog.displayMessage( UIConstants.loadString( "S_SAVE_EQUINE_ANIMAL" ) ))
				{
					case 0:
						return saveEntity();
					case 1:
						fireEditorCancelledEvent();
						m_isDirty = false;
						m_saveButton.setEnabled( false );
						setEntity( new EquineAnimal() );
						return true;
					case 2:
						return false;
				}
				return true;
			} else
			{
				return saveEntity();
			}
		}
		return true;
	}

	/**
	 * The owner shown on the main page is refreshed only for a stored animal; the status icons are
	 * rebuilt in both cases.
	 */
	public void handleYearChanged()
	{
		if (m_entity.getUniqueId().equals( "-1" ) == false)
		{
			m_mainPage.updateOwner();
		}
		updateStatusPanel();
	}

	/**
	 * Page refresh hooks that pages of this editor can call with the animal they changed.
	 */
	public void updateIDTrackingPage(EquineAnimal entity)
	{
		m_idTrackingPage.setEntity( entity );
	}

	public void updateWorksheetPage(EquineAnimal entity)
	{
		m_worksheetPage.setEntity( entity );
	}

	public void updateGestationPage(EquineAnimal entity)
	{
		m_gestationHistoryPanel.setEntity( entity );
	}

	/**
	 * When the pedigree change concerns the animal being edited, the main page and m_entity's
	 * sire, dam and surrogate-dam ids are updated, with -1 for a missing parent. A change to any
	 * other animal is written straight to the data model. In both cases the pedigree panel is
	 * rebuilt and the editor is marked dirty.
	 */
	public void updatePedigree(EquineAnimal data)
	{
		try
		{
			if (data.getUniqueId().equals( m_entity.getUniqueId() ) == true)
			{
				m_mainPage.updatePedigree( data );
				m_entity.setSire( data.getSire() == null ? "-1" : data.getSire().getUniqueId() );
				m_entity.setDam( data.getDam() == null ? "-1" : data.getDam().getUniqueId() );
				m_entity.setSurrogateDam( data.getSurrogateDam() == null ? "-1" : data.getSurrogateDam().getUniqueId() );
			} else
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).updateEntity( data );
			}
			m_pedigreePanel.setEntity( m_entity );
			// editorChanged is called with null, which marks the editor dirty without setting
			// m_purebredDataChanged.
			this.editorChanged( null );
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	public void setIgnoreSetEntity(boolean value)
	{
		m_ignoreSetEntity = value;
	}

	/**
	 * Loads an animal into the editor and brings every page, tab and action in line with it. The
	 * passed object only supplies the id for a stored animal, whose data is read again from the
	 * data model.
	 */
	public void setEntity(EquineAnimal entity)
	{
		// While the ignore flag is set, the call changes nothing at all, including the name label
		// and the dirty state.
		if (m_ignoreSetEntity == true)
		{
			return;
		}
		if (entity.getUniqueId().equals( "-1" ))
		{
			m_askForAnother = true;
		} else
		{
			m_askForAnother = false;
		}
		m_purebredDataChanged = false;
		boolean newBreedPageRequired = false;
		// A stored animal is replaced by the copy loaded from the equine category, so unsaved
		// changes on the passed object are not kept.
		if (entity.getUniqueId().equals( "-1" ) == false)
		{
			entity = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( entity.getUniqueId() );
			m_animalNameLabel.setText( entity.getDisplayName() );
		} else
		{
			m_animalNameLabel.setText( UIConstants.loadString( "S_NEW_ANIMAL_NAME" ) );
		}
		// Decides whether the purebred page must be replaced. m_entity still holds the previous
		// animal at this point, so willPurebredDataChange compares the old animal against the new
		// breed id. A non-default purebred data object on the new animal also requires a new page.
		if (entity.getBreed() != null)
		{
			if (m_entity.getBreed() != null && m_entity.willPurebredDataChange( entity.getBreed().getUniqueId() ) == true)
			{// don't recreate it if the breed does not change.
				newBreedPageRequired = true;
			} else if ((entity.getPurebredData() instanceof DefaultPurebredData) == false)
			{
				newBreedPageRequired = true;
			}
		}
		// The pages work on this clone, so their edits reach the data model only through
		// saveEntity.
		m_entity = (EquineAnimal)entity.cloneEntity();
		m_mainPage.setEntity( m_entity );
		m_additionalInfoPage.setEntity( m_entity );
		m_idTrackingPage.setEntity( m_entity );
		m_worksheetPage.setEntity( m_entity );
		m_eventPage.setEntity( m_entity );
		m_gestationHistoryPanel.setEntity( m_entity );
		m_notesPage.setEntity( m_entity );
		m_offspringHistoryPanel.setEntity( m_entity );
		m_pedigreePanel.setEntity( m_entity );
		if (m_entity.getBreed() != null && newBreedPageRequired == true)
		{
			purebredModuleChanged();
		}
		// For a non-purebred animal the purebred page is removed from the tabs and marked
		// inactive.
		if (m_entity.isPurebred() == true)
		{
			m_pureBreadPage.setEntity( m_entity );
		} else
		{
			m_tabbedPane.remove( m_pureBreadPage );
			m_hasPurebreadPage = false;
		}
		m_isDirty = false;
		m_saveButton.setEnabled( false );
		// Printing is possible only for a stored animal.
		if (m_entity.getUniqueId().equals( "-1" ) == false)
		{
			m_printAction.setEnabled( true );
		} else
		{
			m_printAction.setEnabled( false );
		}
		if (m_entity.getUniqueId().equals( "-1" ) == false)
		{
			// The event, pedigree and offspring tabs are added once, when the first stored animal
			// is shown.
			if (m_hasEventPage == false)
			{
				Component selectedComponent = m_tabbedPane.getSelectedComponent();
				// Insert index is 4 when the purebred flag is set, otherwise 3. With the five
				// constructor tabs, index 3 places Events between ID tracking and the worksheet.
				int index = m_hasPurebreadPage == true ? 4 : 3;
				m_tabbedPane.insertTab( UIConstants.loadString( "S_EVENT_PAGE_TITLE" ), null, m_eventPage, null, index );
				m_tabbedPane.add( UIConstants.loadString( "S_PEDIGREE_TAB_TITLE" ), m_pedigreePanel );
				m_tabbedPane.add( UIConstants.loadString( "S_OFFSPRING_HISTORY_TITLE" ), m_offspringHistoryPanel );
				m_hasEventPage = true;
				// The tab selected before the insert is selected again, so adding tabs does not
				// move the user to another page.
				m_tabbedPane.setSelectedComponent( selectedComponent );
			}
			// The gestation tab is added for gender value 1 and removed for any other value, so
			// switching between animals of different gender keeps it consistent.
			if (m_hasGestationPage == false)
			{
				if (m_entity.getGender() == 1)
				{
					m_tabbedPane.add( UIConstants.loadString( "S_GESTATION_HISTORY" ), m_gestationHistoryPanel );
					m_hasGestationPage = true;
				}
			} else
			{
				if (m_entity.getGender() != 1)
				{
					m_tabbedPane.remove( m_gestationHistoryPanel );
					m_hasGestationPage = false;
				}
			}
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Death can be recorded only while the animal has no death event.
			m_deathAction.setEnabled( m_entity.getDeathEvent() == null );
			// Event actions are enabled when isAlive returns true for the year after the selected
			// one, and all disabled otherwise.
			if (m_entity.isAlive( currentYear + 1 ) == true)
			{
				// Buy and sell depend on the owner for the selected year: a managed owner allows
				// sell only, an unmanaged owner allows buy only, and no owner allows neither.
				if (m_entity.getOwnerForYear( currentYear ) != null)
				{
					m_buyAction.setEnabled( m_entity.getOwnerForYear( currentYear ).isManaged() == false );
					m_sellAction.setEnabled( m_entity.getOwnerForYear( currentYear ).isManaged() == true );
				} else
				{
					m_buyAction.setEnabled( false );
					m_sellAction.setEnabled( false );
				}
				m_treatAction.setEnabled( true );
				m_parasiteAction.setEnabled( true );
				m_reminderAction.setEnabled( true );
				m_trainAction.setEnabled( true );
				m_noteAction.setEnabled( true );
				m_feedAction.setEnabled( true );
				m_showAction.setEnabled( true );
				// AI is offered only for gender value 1.
				if (m_entity.getGender() == 1)
				{
					m_aiAction.setEnabled( true );
				} else
				{
					m_aiAction.setEnabled( false );
				}
				m_eventAction.setEnabled( true );
				m_embryoAction.setEnabled( true );
				m_scoreAction.setEnabled( true );
				m_moveAction.setEnabled( true );
				m_pregCheckAction.setEnabled( true );
				m_measureAction.setEnabled( true );
				m_showAction.setEnabled( true );
			} else
			// disabled for a dead animal.
			{
				m_buyAction.setEnabled( false );
				m_sellAction.setEnabled( false );
				m_treatAction.setEnabled( false );
				m_parasiteAction.setEnabled( false );
				m_reminderAction.setEnabled( false );
				m_trainAction.setEnabled( false );
				m_noteAction.setEnabled( false );
				m_showAction.setEnabled( false );
				m_feedAction.setEnabled( false );
				m_aiAction.setEnabled( false );
				m_eventAction.setEnabled( false );
				m_embryoAction.setEnabled( false );
				m_scoreAction.setEnabled( false );
				m_moveAction.setEnabled( false );
				m_pregCheckAction.setEnabled( false );
				m_measureAction.setEnabled( false );
				m_showAction.setEnabled( false );
			}
			// Extension tabs are added to the tabbed pane only once, and every extension then
			// receives the current animal.
			if (m_isExtensionsAdded == false)
			{
				EditorExtension extension;
				for (int idx = 0; idx < m_extensions.size(); idx++)
				{
					extension = (EditorExtension)m_extensions.get( idx );
					m_tabbedPane.add( extension.getTitle(), extension );
				}
				m_isExtensionsAdded = true;
			}
			for (int idx = 0; idx < m_extensions.size(); idx++)
			{
				((EditorExtension)m_extensions.get( idx )).setEntity( m_entity );
			}
		} else
		{
			// For an unsaved animal all tabs that need a stored animal are removed, every event
			// action is disabled and the extension tabs are taken out.
			if (m_hasEventPage == true)
			{
				m_tabbedPane.remove( m_eventPage );
				m_tabbedPane.remove( m_pedigreePanel );
				m_tabbedPane.remove( m_offspringHistoryPanel );
				m_hasEventPage = false;
			}
			if (m_hasGestationPage == true)
			{
				m_tabbedPane.remove( m_gestationHistoryPanel );
				m_hasGestationPage = false;
			}
			m_buyAction.setEnabled( false );
			m_sellAction.setEnabled( false );
			m_deathAction.setEnabled( false );
			m_treatAction.setEnabled( false );
			m_parasiteAction.setEnabled( false );
			m_reminderAction.setEnabled( false );
			m_trainAction.setEnabled( false );
			m_noteAction.setEnabled( false );
			m_showAction.setEnabled( false );
			m_feedAction.setEnabled( false );
			m_aiAction.setEnabled( false );
			m_eventAction.setEnabled( false );
			m_embryoAction.setEnabled( false );
			m_scoreAction.setEnabled( false );
			m_moveAction.setEnabled( false );
			m_pregCheckAction.setEnabled( false );
			m_showAction.setEnabled( false );
			m_measureAction.setEnabled( false );
			if (m_isExtensionsAdded == true)
			{
				for (int idx = 0; idx < m_extensions.size(); idx++)
				{
					m_tabbedPane.remove( (EditorExtension)m_extensions.get( idx ) );
				}
				m_isExtensionsAdded = false;
			}
		}
		// Inbreeding is sampled once per load; later edits to sire or dam do not change this value
		// until the next setEntity.
		m_wasInbred = m_entity.isInbred();
		updateStatusPanel();
		// Cleared again after every page and extension has received the animal, so the editor ends
		// clean whatever those calls reported through editorChanged.
		m_isDirty = false;
		m_saveButton.setEnabled( false );
	}

	/**
	 * Rebuilds the row of status icons for the year selected in the application frame, in a fixed
	 * order: death, inbred, birth, treatment, AI, purchase, sale, marked, twin, score.
	 */
	public void updateStatusPanel()
	{
		try
		{
			m_statusPanel.removeAll();
			// For an unsaved animal the panel is only emptied; the method returns before the
			// revalidation below.
			if (m_entity.getUniqueId().equals( "-1" ))
			{
				return;
			}
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			EquineAnimal animal = m_entity;
			// The death icon uses the same isAlive check on the following year as setEntity's
			// action switch.
			if (animal.isAlive( currentYear + 1 ) == false)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_DEATH_EVENT" ) );
				label.setToolTipText( UIConstants.loadString( "S_DEATH_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			// The inbred icon follows the value sampled at load time, not the current parents.
			if (m_wasInbred == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_INBRED" ) );
				label.setToolTipText( UIConstants.loadString( "S_INBRED_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.hasCalvedInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_CALVE" ) );
				label.setToolTipText( UIConstants.loadString( "S_CALVE_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.wasTreatedInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_TREAT_ANIMAL" ) );
				label.setToolTipText( UIConstants.loadString( "S_TREAT_ANIMAL_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.wasAIedInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_AI_EVENT" ) );
				label.setToolTipText( UIConstants.loadString( "S_AI_ANIMAL_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.isPurchasedInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_BUY_EVENT" ) );
				label.setToolTipText( UIConstants.loadString( "S_BUY_ANIMAL_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.isSoldInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_SELL_EVENT" ) );
				label.setToolTipText( UIConstants.loadString( "S_SELL_ANIMAL_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.getMarkAnimal() == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_CHECK_MARK" ) );
				label.setToolTipText( UIConstants.loadString( "S_ANIMAL_MARKED_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.isTwin() == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_TWIN" ) );
				label.setToolTipText( UIConstants.loadString( "S_TWIN_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			if (animal.wasScoredInYear( currentYear ) == true)
			{
				JLabel label = new JLabel( UIConstants.loadImage( "I_SCORE_ANIMAL" ) );
				label.setToolTipText( UIConstants.loadString( "S_SCORE_ANIMAL_DESCRIPTION" ) );
				m_statusPanel.add( label );
			}
			this.invalidate();
			this.validate();
			this.repaint();
		} catch (Throwable exc)
		{
			// Failures here are only logged, without an error dialog, so a broken icon query
			// leaves the panel partly filled.
			LogService.error( this, exc, exc.getMessage() );
		}
	}

	/**
	 * Lets pages mark the editor dirty; it has no effect when the save button is already enabled.
	 */
	public void setDirty()
	{
		if (m_saveButton.isEnabled() == false)
		{
			m_isDirty = true;
			m_saveButton.setEnabled( true );
		}
	}

	/**
	 * Reads the stored copy of the current animal again and shows it; if loading throws, the
	 * editor falls back to a blank new animal. An unsaved animal is left as it is.
	 */
	public void reloadEntity()
	{
		if (m_ignoreSetEntity == true)
		{
			return;
		}
		if (m_entity.getUniqueId().equals( "-1" ) == false)
		{
			try
			{
				m_entity = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( m_entity.getUniqueId() );
			} catch (Throwable exc)
			{
				m_entity = new EquineAnimal();
			}
			setEntity( m_entity );
		}
	}

	/**
	 * Writes the pages into m_entity, resolves owner, breed and tracking data, validates, stores,
	 * reloads and commits. It returns false when a page refuses, the user declines a quick-add, a
	 * required value is missing or validation fails; page data already copied into m_entity stays
	 * there.
	 */
	public boolean saveEntity()
	{
		boolean animalIDChange = false;
		// Tracking data from the main page is applied only when there is no ID record yet or the
		// latest one has the ID N/A. Example: a latest ID of " N/A " is trimmed to N/A and counts
		// as missing.
		AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
		if (idRecord == null)
		{
			animalIDChange = true;
		} else if (idRecord != null)
		{
			if (idRecord.getID().trim().equals( "N/A" ) == true)
			{
				animalIDChange = true;
			}
		}
		// Pages are saved in a fixed order; the main page and the extensions can stop the save by
		// returning false, and those checks run before any data model lookup.
		m_notesPage.saveEntity();
		m_additionalInfoPage.saveEntity();
		if (m_mainPage.saveEntity() == false)
		{
			return false;
		}
		if (m_hasPurebreadPage)
		{
			m_pureBreadPage.saveEntity();
			// A purebred change reported through editorChanged is pushed into the animal only when
			// the purebred page is active.
			if (m_purebredDataChanged == true)
			{
				m_entity.pushPurebredDataChange( false );
			}
		}
		m_idTrackingPage.saveEntity();
		m_worksheetPage.saveEntity();
		if (m_isExtensionsAdded == true)
		{
			for (int idx = 0; idx < m_extensions.size(); idx++)
			{
				if (((EditorExtension)m_extensions.get( idx )).saveEntity() == false)
				{
					return false;
				}
			}
		}
		try
		{
			Owner owner = null;
			Breed breed = null;
			String newBreed;
			String newOwner;
			String nextID;
			// When no owner is set, the name typed on the main page is resolved. An id of -1 from
			// lookupIDByEntity means no owner of that name exists. A blank name or the unknown
			// label stops the save with a message; any other new name is offered for quick-add.
			if (m_entity.isOwnerSet() == false)
			{
				newOwner = m_mainPage.getOwnerName();
				Owner lookupOwner = new Owner();
				lookupOwner.setName( newOwner );
				lookupOwner.setUniqueId( RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).lookupIDByEntity( lookupOwner ) );
				if (lookupOwner.getUniqueId().equals( "-1" ) == false)
				{
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( lookupOwner.getUniqueId() );
					m_entity.setOwner( owner.getUniqueId() );
					owner = null;
				} else if (newOwner == null || newOwner.trim().equals( "" ) == true || newOwner.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) == true)
				{
					RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_OWNER_REQUIRED" ) );
					return false;
				} else
				{
					// A quick-add answer of 0 creates the owner in memory with the next owner
					// sequence number; any other answer stops the save.
					if (RanchManagerQuickAddDialog.displayMessage( newOwner, UIConstants.loadString( "S_OWNER_CATEGORY" ) ) == 0)
					{
						owner = new Owner();
						owner.setName( newOwner );
						nextID = RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).getNextSequenceNumber();
						owner.setUniqueId( nextID );
					} else
					{
						return false;
					}
				}
			}
			// Without a breed, the typed breed name is resolved in the same way as the owner, but
			// a blank or unknown breed name is allowed and leaves the breed unset.
			if (m_entity.getBreed() == null)
			{
				newBreed = m_mainPage.getBreedName();
				Breed lookupBreed = new Breed();
				lookupBreed.setName( newBreed );
				lookupBreed.setUniqueId( RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineBreedCategory" ).lookupIDByEntity( lookupBreed ) );
				if (lookupBreed.getUniqueId().equals( "-1" ) == false)
				{
					breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineBreedCategory" ).loadEntity( lookupBreed.getUniqueId() );
					m_entity.setBreed( breed.getUniqueId() );
					breed = null;
				} else if (newBreed != null && newBreed.trim().equals( "" ) == false && newBreed.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) == false)
				{
					if (RanchManagerQuickAddDialog.displayMessage( newBreed, UIConstants.loadString( "S_BREED_CATEGORY" ) ) == 0)
					{
						breed = new Breed();
						breed.setName( newBreed );
						nextID = RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineBreedCategory" ).getNextSequenceNumber();
						breed.setUniqueId( nextID );
					} else
					{
						return false;
					}
				}
			}
			// New owners and breeds are added only after both have been resolved, so declining the
			// breed quick-add leaves no new owner behind. The main page's choice lists are updated
			// with the new names.
			if (owner != null)
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).addEntity( owner );
				updateOwnerModel( owner.getDisplayName() );
				m_entity.setOwner( owner.getUniqueId() );
			}
			if (breed != null)
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineBreedCategory" ).addEntity( breed );
				updateBreedModel( breed.getDisplayName() );
				m_entity.setBreed( breed.getUniqueId() );
			}
			if (animalIDChange)
			{
				String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
				String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
				// A non-blank tracking ID requires a country. When one is given, the ID and
				// country are cascaded into the ID records and the tracking page is rebuilt.
				if (trackingID != null && trackingID.trim().equals( "" ) == false)
				{
					if (country == null || country.trim().equals( "" ) == true)
					{
						RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_COUNTRY_REQUIRED" ) );
						return false;
					}
					m_entity.cascadeTrackingInfo( trackingID, country );
					m_idTrackingPage.setEntity( m_entity );
				}
				// A blank tracking ID with a country given records only the country, either on the
				// latest ID record or on a new N/A record when there is none.
				if (trackingID.trim().equals( "" ) == true && country.trim().equals( "" ) == false)
				{
					AnimalIDRecord lastRecord = m_entity.getLatestAnimalIDRecord();
					if (lastRecord != null)
					{
						lastRecord.setCountry( country );
					} else
					{
						m_entity.cascadeTrackingInfo( "N/A", country );
					}
					m_idTrackingPage.setEntity( m_entity );
				}
			}
			// Validation throws EntityValidationException, which the catch below turns into a
			// message and a false result.
			RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).getEntityTypeManager().validateEntity( m_entity );
			String uniqueId;
			// An id of -1 means a new animal: it gets the next equine sequence number before it is
			// added to the data model.
			if (m_entity.getUniqueId().equals( "-1" ))
			{
				uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).getNextSequenceNumber();
				m_entity.setUniqueId( uniqueId );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).addEntity( m_entity );
				// The surrogate dam is preferred and the dam is used when there is none. A birth
				// date with year 0 skips the placement.
				EquineAnimal dam = m_entity.getSurrogateDam();
				if (dam == null)
				{
					dam = m_entity.getDam();
				}
				if (dam != null && m_entity.getBirthDate().getYear() != 0)
				{
					// place the newborn where its dam was on the birth date
					Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal( dam.getUniqueId(), "EquineAnimalCategory" );
					// The first history record that starts on or before the birth date and ends
					// after it, or has an end year of 0, gives the newborn's location. Example:
					// dam at location A from day 10 to day 40 and at B from day 40 with end year
					// 0; a birth on day 55 skips A and places the newborn at B from day 55.
					for (int idx = 0; idx < locationHistory.length; idx++)
					{
						if (m_entity.getBirthDate().isOnOrAfter( locationHistory[idx].getStartDate() ) == true)
						{
							if (locationHistory[idx].getEndDate().isAfter( m_entity.getBirthDate() ) || locationHistory[idx].getEndDate().getYear() == 0)
							{
								Resident newRecord = new Resident();
								ResidentID resID = new ResidentID();
								resID.setFencedLocation( locationHistory[idx].getCurrentLocation().getLocationID(), locationHistory[idx].getCurrentLocation().getFencedLocationID() );
								newRecord.setAnimal( m_entity.getUniqueId(), "EquineAnimalCategory" );
								newRecord.setCurrentLocation( resID );
								newRecord.setStartDate( m_entity.getBirthDate().cloneDate() );
								try
								{
									LocationEntityTypeManager mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
									mgr.moveResident( newRecord );
									// Placement stops after the first successful move; a
									// validation failure shows its message and the search
									// continues with the next matching record.
									break;
								} catch (EntityValidationException exc)
								{
									RanchManagerMessageDialog.displayMessage( com.renriRo.ranchManager.ui.location.UIConstants.loadErrorString( exc.getReasonCode() ) );
								}
							}
						}
					}
				}
				m_isDirty = false;
				m_saveButton.setEnabled( false );
				m_printAction.setEnabled( true );
				// The save event for a new animal is fired with isNew set to true, after the dirty
				// state has been cleared.
				this.fireEditorSaveEvent( true );
				// The first save of a new animal adds the tabs that setEntity adds for stored
				// animals and fills them with m_entity, restoring the previously selected tab.
				if (m_hasEventPage == false)
				{
					Component selectedComponent = m_tabbedPane.getSelectedComponent();
					int index = m_hasPurebreadPage == true ? 4 : 3;
					m_tabbedPane.insertTab( UIConstants.loadString( "S_EVENT_PAGE_TITLE" ), null, m_eventPage, null, index );
					m_tabbedPane.add( UIConstants.loadString( "S_PEDIGREE_TAB_TITLE" ), m_pedigreePanel );
					m_tabbedPane.add( UIConstants.loadString( "S_OFFSPRING_HISTORY_TITLE" ), m_offspringHistoryPanel );
					m_eventPage.setEntity( m_entity );
					m_pedigreePanel.setEntity( m_entity );
					m_offspringHistoryPanel.setEntity( m_entity );
					m_hasEventPage = true;
					m_tabbedPane.setSelectedComponent( selectedComponent );
				}
				if (m_hasGestationPage == false)
				{
					if (m_entity.getGender() == 1)
					{
						m_tabbedPane.add( UIConstants.loadString( "S_GESTATION_HISTORY" ), m_gestationHistoryPanel );
						m_hasGestationPage = true;
					}
					m_gestationHistoryPanel.setEntity( m_entity );
				}
				// A new animal with both parents set is checked for inbreeding between dam and
				// sire; a non-null result shows the level and the name of the source animal.
				if (m_entity.getSire() != null && m_entity.getDam() != null)
				{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding( m_entity.getDam(), m_entity.getSire() );
					if (inbreedCheck != null)
					{
						RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "S_INBREED_WARNING", new String[] { "" + inbreedCheck.level, inbreedCheck.sourceAnimal.getDisplayName() } ) );
					}
				}
			} else
			{
				// For an animal already stored, the event page is saved as well, and the stored
				// version is loaded to compare its breed with the edited one.
				m_eventPage.saveEntity();
				EquineAnimal oldEntity = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( m_entity.getUniqueId() );
				// The inbreeding warning appears only when the animal was not inbred when it was
				// loaded, so an already inbred animal is not warned again.
				if (m_entity.getSire() != null && m_entity.getDam() != null && m_wasInbred == false)
				{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding( m_entity.getDam(), m_entity.getSire() );
					if (inbreedCheck != null)
					{
						RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "S_INBREED_WARNING", new String[] { "" + inbreedCheck.level, inbreedCheck.sourceAnimal.getDisplayName() } ) );
					}
				}
				Breed oldBreed = oldEntity.getBreed();
				Breed newEntityBreed = m_entity.getBreed();
				// When the breed changes to one with a different purebred manager class, a
				// purebred animal asks first: any answer other than 0 reverts to the old breed.
				// Otherwise the purebred data is converted through the default form into the new
				// manager's data and the purebred page is swapped.
				if (oldBreed != null && newEntityBreed != null && oldBreed.getPurebredManagerClassName().equals( newEntityBreed.getPurebredManagerClassName() ) == false)
				{
					if (m_entity.isPurebred() && RanchManagerQuestionDialog.displayMessage( UIConstants.loadString( "S_CHANGE_BREED_QUESTION" ), false ) != 0)
					{
						m_entity.setBreed( oldBreed.getUniqueId() );
					} else
					{
						PurebredData oldData = m_entity.getPurebredData();
						PurebredData newData = newEntityBreed.getPurebredManager().createPurebredData();
						newData.convertFromDefault( oldData.convertToDefault() );
						m_entity.setPurebredData( newData );
						purebredModuleChanged();
					}
				}
				// Extensions commit their own data only after the animal itself has been updated
				// in the data model.
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).updateEntity( m_entity );
				if (m_isExtensionsAdded == true)
				{
					for (int idx = 0; idx < m_extensions.size(); idx++)
					{
						((EditorExtension)m_extensions.get( idx )).commitEntity();
					}
				}
				m_isDirty = false;
				m_saveButton.setEnabled( false );
				m_printAction.setEnabled( true );
				this.fireEditorSaveEvent( false );
			}
			// The editor is reloaded from the stored copy before the transaction is committed
			// under the save label, so pages show what was stored.
			setEntity( (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( m_entity.getUniqueId() ) );
			TransactionManager.commitTransaction( UIConstants.loadString( "S_SAVE_ANIMAL_SHORT_TIP" ) );
			return true;
		} catch (EntityValidationException exc)
		{
			RanchManagerMessageDialog.displayMessage( UIConstants.loadErrorString( exc.getReasonCode() ) );
			return false;
		}
	}

	/**
	 * After a successful save, a new unsaved animal is built with the saved animal's owner as
	 * temporary owner, plus its parents, birth date, breed, breeder and several other fields, then
	 * shown for entry.
	 */
	public void savePlusEntity()
	{
		if (this.saveEntity() == true)
		{
			EquineAnimal calf = new EquineAnimal();
			String ownerId = m_entity.getOwner() == null ? "-1" : m_entity.getOwner().getUniqueId();
			String breedId = m_entity.getBreed() == null ? "-1" : m_entity.getBreed().getUniqueId();
			String breederId = m_entity.getBreeder() == null ? "-1" : m_entity.getBreeder().getUniqueId();
			calf.setTempOwner( ownerId );
			calf.setDam( m_entity.getDamId() );
			calf.setSire( m_entity.getSireId() );
			calf.setSurrogateDam( m_entity.getSurrogateDamId() );
			calf.setBirthDate( m_entity.getBirthDate() );
			calf.setRaised( m_entity.isRaised() );
			calf.setBreed( breedId );
			calf.setBirthEase( m_entity.getBirthEase() );
			calf.setColor( m_entity.getColor() );
			calf.setBreeder( breederId );
			// The purebred data is cloned and its registration number is set to an empty string,
			// so the new animal does not carry the saved animal's registration.
			calf.setPurebredData( m_entity.getPurebredData().clonePurebredData() );
			calf.getPurebredData().setRegistrationNumber( "" );
			calf.setPurebred( m_entity.isPurebred() );
			calf.setTwin( m_entity.isTwin() );
			calf.setMarkAnimal( m_entity.getMarkAnimal() );
			java.util.Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			DataCategory category;
			// Each data category's manager gets entityPreCreated on the prefilled animal before it
			// is shown; since its id is -1, setEntity does not reload it.
			while (categories.hasMoreElements() == true)
			{
				category = (DataCategory)categories.nextElement();
				category.getEntityTypeManager().entityPreCreated( calf );
			}
			this.setEntity( calf );
		}
	}

	/**
	 * Returns the cached purebred page for the breed's purebred manager class, creating and
	 * caching it on first use.
	 */
	public PurebredEditorPage getPurebredPage(Breed breed)
	{
		try
		{
			PurebredEditorPage page = (PurebredEditorPage)m_purebredModulePages.get( breed.getPurebredManagerClassName() );
			if (page == null)
			{
				page = breed.createEditorPage();
				m_purebredModulePages.put( breed.getPurebredManagerClassName(), page );
			}
			return page;
		} catch (Throwable exc)
		{
			// When the lookup throws, a page is created directly from the breed and cached again;
			// for a null breed a default page is returned without caching it.
			PurebredEditorPage page = null;
			if (breed != null)
			{
				page = breed.createEditorPage();
				m_purebredModulePages.put( breed.getPurebredManagerClassName(), page );
			} else
			{
				page = new DefaultPurebredEditorPage();
			}
			return page;
		}
	}

	/**
	 * Swaps m_pureBreadPage for the page of m_entity's breed and moves the change listener to it.
	 * The old page is taken out of the tabbed pane, the new one is not added here, and the
	 * previously selected tab index is selected again.
	 */
	public void purebredModuleChanged()
	{
		int selected = m_tabbedPane.getSelectedIndex();
		m_tabbedPane.remove( m_pureBreadPage );
		m_pureBreadPage.removeEditorChangeListener( this );
		m_pureBreadPage = this.getPurebredPage( m_entity.getBreed() );
		m_pureBreadPage.addEditorChangeListener( this );
		m_hasPurebreadPage = true;
		m_tabbedPane.setSelectedIndex( selected );
	}
	
	/**
	 * Delegates that keep the main page's animal, owner and breed choice lists current.
	 */
	public void updateAnimalModels()
	{
		m_mainPage.updateAnimalModels();
	}

	public void updateOwnerModel(String ownerName)
	{
		m_mainPage.updateOwnerModel( ownerName );
	}

	public void updateBreedModel(String breedName)
	{
		m_mainPage.updateBreedModel( breedName );
	}

	/**
	 * Shows an animal selected elsewhere in the application; selections raised by this editor,
	 * non-equine entities and the animal already shown are ignored. No save question is asked
	 * before switching.
	 */
	public void entitySelected(EntitySelectionEvent evt)
	{
		try
		{
			if (evt.getSource() == this)
			{
				return;
			}
			if (evt.getEntity() instanceof EquineAnimal == false)
			{
				return;
			}
			EquineAnimal animal = (EquineAnimal)evt.getEntity();
			if (m_entity == null)
			{
				return;
			}
			if (animal.getUniqueId().equals( m_entity.getUniqueId() ) == false)
			{
				this.setEntity( animal );
			}
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * Called by every page and extension on an edit. A report from the purebred page also sets
	 * m_purebredDataChanged, which saveEntity reads.
	 */
	public void editorChanged(EditorChangeEvent evt)
	{
		try
		{
			if (evt != null && evt.getSource() == m_pureBreadPage)
			{
				m_purebredDataChanged = true;
			}
			if (m_saveButton.isEnabled() == false)
			{
				m_isDirty = true;
				m_saveButton.setEnabled( true );
			}
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	public void addEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.add( listener );
	}

	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.remove( listener );
	}

	/**
	 * Each fire method sends one event carrying a clone of m_entity to every listener in
	 * registration order; the save event also says whether the animal was new.
	 */
	protected void fireEditorSaveEvent(boolean isNew)
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent( this, eventEntity, isNew );
		EditorPersistanceListener listener;
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			listener = (EditorPersistanceListener)m_listeners.elementAt( idx );
			listener.editorSaved( event );
		}
	}

	protected void fireEditorCancelledEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent( this, eventEntity );
		EditorPersistanceListener listener;
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			listener = (EditorPersistanceListener)m_listeners.elementAt( idx );
			listener.editorCancelled( event );
		}
	}

	protected void fireEditorDeleteEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent( this, eventEntity );
		EditorPersistanceListener listener;
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			listener = (EditorPersistanceListener)m_listeners.elementAt( idx );
			listener.editorDeleted( event );
		}
	}

	protected void fireEditorNewEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent( this, eventEntity );
		EditorPersistanceListener listener;
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			listener = (EditorPersistanceListener)m_listeners.elementAt( idx );
			listener.editorNew( event );
		}
	}

	/**
	 * Static, so the 100 ms pause after a tab switch is shared by every editor instance; only the
	 * Ctrl+Left and Ctrl+Right shortcuts update it.
	 */
	static long m_lastTimestamp = 0;

	/**
	 * Handles editor shortcuts for key events from anywhere in the application. Ctrl+Left and
	 * Ctrl+Right switch tabs whenever the editor is showing; Ctrl+D, Ctrl+N and Ctrl+S act only
	 * when the key event's component lies inside this editor.
	 */
	public void eventDispatched(AWTEvent event)
	{
		try
		{
			if (event instanceof KeyEvent)
			{
				long timestamp = (new Date()).getTime();
				// Any key event within 100 ms of the last tab switch is dropped. Example: a tab
				// switch at 1000 ms makes an event at 1050 ms return here, while one at 1100 ms is
				// handled.
				if ((timestamp - m_lastTimestamp) < 100)// 100ms.
				{
					return;
				}
				KeyEvent keyEvent = (KeyEvent)event;
				// Pressing Ctrl on its own clears m_keyProcessed, so the next shortcut is handled.
				if (keyEvent.getKeyCode() == KeyEvent.VK_CONTROL)
				{
					m_keyProcessed = false;
					return;
				}
				// The modifiers must be exactly Ctrl; Ctrl with Shift or Alt does not match and
				// falls through to the reset at the end.
				if (keyEvent.getModifiers() == KeyEvent.CTRL_MASK)
				{
					if (m_keyProcessed == true)
					{
						return;
					}
					Component source = keyEvent.getComponent();
					if (isShowing() == true)
					{
						switch (keyEvent.getKeyCode())
						{
							// Moves one tab left, staying on the first tab; the event is consumed
							// and marked handled even when no move happened.
							case KeyEvent.VK_LEFT:
								int index = m_tabbedPane.getSelectedIndex();
								if (index > 0)
								{
									index--;
									m_tabbedPane.setSelectedIndex( index );
								}
								keyEvent.consume();
								m_keyProcessed = true;
								m_lastTimestamp = timestamp;
								return;
							// Moves one tab right, staying on the last tab, with the same consume
							// and handled marking.
							case KeyEvent.VK_RIGHT:
								index = m_tabbedPane.getSelectedIndex();
								if (index < (m_tabbedPane.getTabCount() - 1))
								{
									index++;
									m_tabbedPane.setSelectedIndex( index );
								}
								keyEvent.consume();
								m_keyProcessed = true;
								m_lastTimestamp = timestamp;
								return;
						}
					}
					// Walks up the parent chain; source ends as this editor or as null when the
					// focused component lies outside it.
					while (source != null && source != this)
					{
						source = source.getParent();
					}
					if (source == null)
					{
						m_keyProcessed = false;
						return;
					}
					switch (keyEvent.getKeyCode())
					{
						// Ctrl+D deletes right away; unlike DeleteAction, no confirmation is
						// asked.
						case KeyEvent.VK_D:
							m_keyProcessed = true;
							deleteEntity();
							this.invalidate();
							this.validate();
							this.repaint();
							this.m_mainPage.reset();
							return;
						// Ctrl+N repeats the steps of newEntity() without a save question.
						case KeyEvent.VK_N:
							m_keyProcessed = true;
							setEntity( new EquineAnimal() );
							fireEditorNewEvent();
							this.invalidate();
							this.validate();
							this.repaint();
							this.m_mainPage.reset();
							return;
						// Ctrl+S saves only when the editor is dirty; the key counts as handled
						// either way.
						case KeyEvent.VK_S:
							m_keyProcessed = true;
							if (m_isDirty == false)
							{
								return;
							}
							saveEntity();
							return;
					}
				}
			}
			// Any event that is not a handled shortcut clears m_keyProcessed.
			m_keyProcessed = false;
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * A stored animal is checked with validateEntityRemoval, deleted and committed as one
	 * transaction; an unsaved one is only dropped. In both cases listeners get the delete event
	 * and the editor shows a blank animal. A refused removal shows the reason and leaves the
	 * animal shown.
	 */
	protected void deleteEntity()
	{
		try
		{
			if (m_entity.getUniqueId().equals( "-1" ) == false)
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).getEntityTypeManager().validateEntityRemoval( m_entity );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).deleteEntity( m_entity );
				TransactionManager.commitTransaction( UIConstants.loadString( "S_DELETE_ANIMAL_SHORT_TIP" ) );
			}
			fireEditorDeleteEvent();
			setEntity( new EquineAnimal() );
		} catch (EntityValidationException exc)
		{
			RanchManagerMessageDialog.displayMessage( UIConstants.loadErrorString( exc.getReasonCode() ) );
		}
	}

	/**
	 * Returns the live vector, so callers see the same action objects whose enabled state
	 * setEntity changes.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * On every tab change the selected tab is reset; each tab must implement FocusResetable or the
	 * cast throws and an error dialog appears. Extension tabs also get preRender under a wait
	 * cursor.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		try
		{
			FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
			tab.reset();
			if (tab instanceof EditorExtension)
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				((EditorExtension)tab).preRender();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
		} catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * Goes back to the most recent stored view. The current edits go through saveOrCancel first;
	 * when that returns false, the path is pushed back so nothing is lost.
	 */
	public class ReturnAction extends AbstractAction
	{
		public ReturnAction()
		{
			super( "", UIMainConstants.loadImage( "I_LEFT_GREEN_ARROW" ) );
			this.putValue( SHORT_DESCRIPTION, UIMainConstants.loadString( "S_GO_BACK_TIP" ) );
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_returnPaths.size() > 0)
				{
					ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
					// A path naming this editor's category and view is handled inside the editor
					// by loading the animal with the stored id; any other path switches the
					// application to that category view.
					if (returnPath.m_categoryId.equals( "EquineAnimalCategory" ) && returnPath.m_viewId == "VIEW_EQUINE_EDITOR")
					{
						// The target animal is loaded before the save question, so a failed load
						// leaves the current animal and its edits unchanged.
						EquineAnimal animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( returnPath.m_entityId );
						if (EquineAnimalEditor.this.saveOrCancel( false ) == true)
						{
							EquineAnimalEditor.this.setEntity( animal );
						} else
						{
							m_returnPaths.push( returnPath );
						}
					} else if (EquineAnimalEditor.this.saveOrCancel( false ) == true)
					{
						RanchManagerApplication.getApplicationFrame().showCategoryView( returnPath );
					} else
					{
						m_returnPaths.push( returnPath );
					}
				}
				// The button is disabled once the stack is empty, including when it was already
				// empty on entry.
				if (m_returnPaths.size() == 0)
				{
					this.setEnabled( false );
				}
			} catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}
}
