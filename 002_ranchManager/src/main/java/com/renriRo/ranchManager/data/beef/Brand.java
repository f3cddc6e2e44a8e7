package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

/**
 * This is a brand class that holds the information for a single brand.
 *
 */
public class Brand implements Serializable, RandomIOCapable {
    //From BrandLocationEnum
	private int m_location = BrandLocationEnum.RIGHT_HIP;
	/**
	 * A new brand defaults to the right hip with an empty image and name.
	 */
	private String m_image = "";
    private String m_name = "";
		
	/**
	 * Get the brand location
	 * @return m_location
	 */
	public int getLocation() {
		return m_location;
	}
	
	/**
	 * Set the brand location
	 * @param location
	 */
	public void setLocation(int location) {
		m_location = location;
	}
	
	/**
	 * Get the image
	 * @return m_image
	 */
	public String getImage() {
		return m_image;
	}
	
	/**
	 * Set the image
	 * @param image
	 */
	public void setImage(String image) {
		m_image = image;
	}
	
	/**
	 * Get the brand name.
	 * @return m_name
	 */
	public String getName() {
		return m_name;
	}
	
	/**
	 * Set the brand name
	 * @param name
	 */
	public void setName(String name) {
		m_name = name;
	}

    /**
     * Read in the data for the object
     *
     */
    public void readObject (DataStream file) throws IOException {
        // The field order (int location, image, name) must match writeObject.
        m_location = file.readInt();
        m_image = file.readUTF();
        m_name = file.readUTF();
    }
    
    /**
     * Write out the data for the object
     *
     */
    public void writeObject (DataStream file)throws IOException {
        // Location is written as its raw int from BrandLocationEnum.
        file.writeInt(m_location);
        file.writeUTF(m_image);
        file.writeUTF(m_name);
   }
}
