/*
 * Holds one named map drawing, a shape collection, together with a unique id and a dirty flag, and
 * moves it through a binary stream, XML attributes and a deep clone. The id starts as "-1" and is
 * first assigned from the data model's "SCAT_MAPS" counter when the map is written. readObject
 * must follow writeObject's order of shapes, name, id. convertFromPrevious builds one from a
 * Map_v1 by converting its shapes and copying its name.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.editor.RHShapeCollection;

import java.io.IOException;
import java.io.Serializable;

public class Map implements Serializable , RandomIOCapable, XMLSerializable
    {
      public RHShapeCollection getMap()
        {
          return m_map;
        }

        public String getUniqueId()
	        {
	          return m_uniqueId;
	        }

      /**
       * The collection is kept by reference, so the caller's later edits to it show up here
       * without raising the dirty flag again.
       */
      public void setMap(RHShapeCollection map)
        {
          m_map = map;
          m_isDirty = true;
        }

      public String getName()
        {
          return m_name;
        }

      public void setName(String name)
        {
          m_name = name;
          m_isDirty = true;
        }

      public boolean isDirty()
        {
          return m_isDirty;
        }

      /**
       * Reads shapes, then name, then id, the same order writeObject uses; the dirty flag is left
       * as it was.
       */
      public void readObject(DataStream inputFile) throws IOException
        {
          m_map = new RHShapeCollection();
          m_map.readObject(inputFile);
          m_name = inputFile.readUTF();
          m_uniqueId = inputFile.readUTF();
        }

      public void writeObject(DataStream outputFile) throws IOException
        {
          // - assign an id on first save
          if (m_uniqueId.equals("-1"))
          {
            // Maps created new or converted from Map_v1 get their id on their first write; after
            // that the id is kept on every later save.
            m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_MAPS");

       } ///<<-- if 

    	m_map.writeObject(outputFile);
          outputFile.writeUTF(m_name);
          outputFile.writeUTF(m_uniqueId);

        }

        public void writeXML(RMXMLFile file) throws IOException
        {
          file.writeStartToken("Map");
          file.writeAttrStart();
          file.writeAttribute("m_uniqueId",m_uniqueId);
          file.writeAttribute("m_name",m_name);
          file.writeAttribute("m_map", m_map);

         file.writeAttrEnd();
          file.writeEndToken("Map");
        }

        public void readXML(RMXMLFile file) throws IOException
        {
          readXML(file.readThrough("Map"));
        }

        /**
         * The shape collection is filled in place through the existing m_map object rather than
         * replaced by a new one.
         */
        public void readXML(String data)
        {
           m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
            m_name = RMXMLFile.getStringAttribute(data,"m_name");
            RMXMLFile.getAttribute(data,"m_map", m_map);
	      }
	      public boolean processChangesXML(RMXMLFile stream, String incomingDeviceID,
                  String incomingSyncSession) throws IOException
                    {
	         return false;

                    }///<<--- processChangesXML()


                  public boolean writeChangesXML(RMXMLFile stream, long startTimeStamp, String forSyncSession)
                    throws IOException
                      {
	                return false;
                      }////<<--- writeChangesXML()



      /**
       * Shapes are deep-copied through cloneShape, while the copy keeps the same name, unique id
       * and dirty flag as the original.
       */
      public Map cloneMap()
        {
          Map retVal;

          retVal = new Map();
          retVal.m_map = (RHShapeCollection)m_map.cloneShape();
          retVal.m_name = m_name;
          retVal.m_uniqueId = m_uniqueId;
          retVal.m_isDirty = m_isDirty ;

          return retVal;
        }

      /**
       * Equality is by name alone; a null argument fails on getName and any non-Map fails the
       * cast, and both end in the catch returning false.
       */
      public boolean equals(Object target)
        {
          Map targetObj;

          try
            {
              targetObj = (Map)target;

            if (targetObj.getName().equals(m_name) )
              return true;
            else
              return false;
            }
          catch (Throwable exc)
            {
              return false;
            }

        }

      public String toString()
        {
          return m_name;
        }

      /**
       * The unique id stays "-1", so writeObject assigns a fresh one on the first save; the dirty
       * flag is not changed.
       */
      public void convertFromPrevious(Map_v1 prev)
        {
          m_map = new RHShapeCollection();

          m_map.convertFromPrevious(prev.m_map);
          m_name = prev.m_name;
        }

      private RHShapeCollection m_map = new RHShapeCollection();
      private String m_name = "";
      private String m_uniqueId = "-1";
      private boolean m_isDirty = false;
    }
