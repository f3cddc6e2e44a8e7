/*
 * Older form of a map holding only a version-1 shape collection and a name, with no id or dirty
 * flag. It is read from and written to the stream as shapes then name, and Map.convertFromPrevious
 * turns it into a current Map by reading its package-private fields directly.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.ui.location.editor.RHShapeCollection_v1;

import java.io.IOException;
import java.io.Serializable;

public class Map_v1 implements Serializable , RandomIOCapable
    {
      public RHShapeCollection_v1 getMap()
        {
          return m_map;
        }

      public void setMap(RHShapeCollection_v1 map)
        {
          m_map = map;
        }

      public String getName()
        {
          return m_name;
        }

      public void setName(String name)
        {
          m_name = name;
        }

      public void readObject(DataStream inputFile) throws IOException
        {
          m_map = new RHShapeCollection_v1();
          m_map.readObject(inputFile);
          m_name = inputFile.readUTF();
        }

      public void writeObject(DataStream outputFile) throws IOException
        {
          m_map.writeObject(outputFile);
          outputFile.writeUTF(m_name);
        }

      /**
       * Always returns null; a current Map is obtained through Map.convertFromPrevious instead.
       */
      public Map cloneMap()
        {
          return null;
        }

      /**
       * A Map_v1 or a newer Map with the same name compares equal.
       */
      public boolean equals(Object target)
        {
          Map targetObj;

          try
            {
              // A null argument passes the cast, fails on getName and lands in the catch, so it
              // returns false like any other non-map type.
              if (target instanceof Map_v1)
                return ((Map_v1)target).getName().equals(m_name);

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
       * Package-private so that Map.convertFromPrevious can read both fields directly.
       */
      RHShapeCollection_v1 m_map    = new RHShapeCollection_v1();
      String           m_name   = "";
    }
