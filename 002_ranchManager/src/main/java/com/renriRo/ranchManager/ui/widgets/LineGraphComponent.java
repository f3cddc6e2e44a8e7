/*
 * Draws a multi-series line graph into one off-screen image and shows it as a report segment with
 * hover tooltips. A LineGraphModel supplies the titles, the x labels, one int row per series and
 * one colour per series. The model constructor or setModel stores it and calls initialize.
 * initialize renders the axes, gridlines, points, rotated x labels, axis titles and legend, and
 * records a hit box for each point and each legend swatch. It then puts the image in a label in
 * the centre of a 3x3 grid padded by white fillers. mouseMoved matches the pointer against those
 * boxes and builds an HTML tooltip from every entry that matches.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LineGraphComponent extends ReportSegment implements MouseMotionListener 
{
	
	/**
	 * One hover area: the HTML fragment shown for it and its rectangle in graph-image pixel
	 * coordinates.
	 */
	public class ToolTipInfo
	{
		public static final int TYPE_NODE = 0;
		public static final int TYPE_ROW = 1;
		public int tipType = TYPE_NODE;
		public String htmlString = "";
		public Rectangle tipLocation = null;
	}
	
	
  /**
   * Builds only the white padding and sets no model; getLineLength and copySegment read m_model,
   * so setModel must run before they are used.
   */
  public  LineGraphComponent()
  {
	  super();
	  this.setLayout(new RanchManagerGridBagLayout());
	  
	  // The four fillers take all spare space (weight 1, fill BOTH): rows 0 and 2 span all three
	  // columns, and cells (0,1) and (2,1) sit either side of the middle, leaving cell (1,1) for
	  // the graph panel.
	  GridBagConstraints gc = new GridBagConstraints();
	  gc.gridx = 0; gc.gridy = 0;  
	  gc.weightx = 1.0d;gc.weighty = 1.0d;
	  gc.fill = GridBagConstraints.BOTH;  
	  gc.gridwidth = 3;
      JPanel filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridy = 2; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridy = 1; gc.gridwidth = 1; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridx = 2; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  
  }
  
  /**
   * Same padding as the no-argument constructor, then renders the given model at once.
   */
  public LineGraphComponent(LineGraphModel model)
  {
	  super();
	  this.setLayout(new RanchManagerGridBagLayout());
	  
	  GridBagConstraints gc = new GridBagConstraints();
	  gc.gridx = 0; gc.gridy = 0;  
	  gc.weightx = 1.0d;gc.weighty = 1.0d;
	  gc.fill = GridBagConstraints.BOTH;  
	  gc.gridwidth = 3;
      JPanel filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridy = 2; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridy = 1; gc.gridwidth = 1; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  gc.gridx = 2; 
      filler = new JPanel(); filler.setOpaque(true); filler.setBackground(Color.white);
	  this.add(filler,gc);
	  
      // m_model must be set before initialize, because addNodeTip and addRowTip read titles and
      // values from it rather than from the arrays passed in.
      m_model = model;
      this.initialize(m_model.title, m_model.xAxisTitle, m_model.yAxisTitle, m_model.xAxisValues, m_model.yAxisTitles,	m_model.yAxisValues, m_model.colors);
	  
  }
  
	
  public void cleanUI()
  {
      this.destroy();
	  this.removeAll();
  }
  
  public void setSegmentWidth(int width) 
  {
    //we dont allow width values to be set for line graphs they are always the width of the content
    // no more no less
  }


	/**
	 * Old hit boxes are dropped first because initialize only appends new ones; the centre panel
	 * built by an earlier call is reused.
	 */
	public void setModel(LineGraphModel model)
	{
		m_toolTipLocations.clear();

		m_model = model;
		this.initialize(m_model.title, m_model.xAxisTitle, m_model.yAxisTitle, m_model.xAxisValues, m_model.yAxisTitles,	m_model.yAxisValues, m_model.colors);
		
	}
	
	
  /**
   * The arrays must line up: each yAxisValues row needs a colour and a title at the same index,
   * and a row with more values than xAxisValues has labels places points past the plot's right
   * edge.
   */
  protected void initialize (String title,String xAxisTitle,String yAxisTitle,String[] xAxisValues,String[] yAxisTitles, int[][] yAxisValues,	Color[] colors)
  {
	  // Width example: 12 x labels and a 150-pixel legend give 100 + 360 + 10 + 150 = 620; height
	  // is 350 whatever the row count, because Y_HEIGHT_PER_VALUE is 0.
	  int width = X_WIDTH_MIN + (xAxisValues.length*X_WIDTH_PER_VALUE)+10 + this.getMaxLegendWidth(yAxisTitles, 14);
	  int height = Y_HEIGHT_MIN + (Y_HEIGHT_PER_VALUE*yAxisValues.length);
      BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = image.createGraphics(); 
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	  
      // Titles must be non-empty, since TextLayout rejects a zero-length string.
      m_titleImage = getString(g2,title,20);
      
      m_yAxisTitle = getRotatedString(g2,yAxisTitle,16);
      m_xAxisTitle = getString(g2,xAxisTitle,16);
      

	  g2.setColor(Color.white);
	  g2.fillRect(0,0,width,height);
	  g2.setColor(Color.black);
	  
	  // Plot box: the base is at y 250 and the top at 50, so values map onto 200 pixels; the right
	  // edge is 120 plus 30 per x label.
	  int graphBase = Y_HEIGHT_MIN-100;
	  int graphTop = 50;
	  int graphLeft = 100;
	  int graphRight = X_WIDTH_MIN +(xAxisValues.length*X_WIDTH_PER_VALUE)-30+50;
	  int graphHeight = graphBase - graphTop;
	  
      g2.drawLine(graphLeft,graphTop-25,graphLeft,graphBase);
      g2.drawLine(graphLeft,graphBase,graphRight,graphBase);
	  
      //need to figure out the range that this data covers
      int maxValue = 0;
      // maxValue starts at 0, so the scale's top is never below 0 even when every value is
      // negative; minValue starts at Integer.MAX_VALUE so the first value replaces it.
      int minValue = Integer.MAX_VALUE;
      
    for (int idx=0;idx < yAxisValues.length;idx++)
    {
    	for (int idx1=0;idx1 < yAxisValues[idx].length;idx1++)
    	{
    		if (yAxisValues[idx][idx1] > maxValue)
    		{
    			maxValue = yAxisValues[idx][idx1];
    		}
    		if (yAxisValues[idx][idx1] < minValue)
    		{
    			minValue = yAxisValues[idx][idx1];
    		}
    	}
    }
    
    // The step is a tenth of the spread, at least 1. Values 20..120 give spread 100 and step 10:
    // ten gridlines at y 230, 210 ... 50, labelled 30, 40 ... 120. A spread of 25 gives step 2,
    // and the lines stop 20 above the minimum. A spread of 0 draws no gridline.
    int spread = maxValue - minValue;
    int increment = Math.max(1, spread/10);
    
    for (int idx=0;idx<10 && (idx+1)*increment <= spread;idx++)
    {
    	int x = graphLeft+1;
    	// Gridlines are placed relative to the spread, so their labels add minValue to match the
    	// data points below, which are offset by minValue.
    	int y = graphBase - (int)(((double)(idx+1)*increment)/spread *graphHeight  );
    	
  	  
        g2.setColor(Color.lightGray);
        g2.drawLine(x,y,graphRight,y);
        
        g2.setColor(Color.black);
        BufferedImage yLabel = getString(g2,minValue+(idx+1)*increment+"",12);
        // The label is right-aligned 5 pixels left of the axis and vertically centred on its
        // gridline.
        g2.drawImage(yLabel,graphLeft-5-yLabel.getWidth(),y-(yLabel.getHeight()/2),null);
    	
    }

    // One polyline per series in the colour of the same index; each point is a 6-pixel dot joined
    // to the previous one.
    for(int idx=0;idx < yAxisValues.length;idx++)
    {
    	int lastX = -1;
    	int lastY = -1;
    	
    	g2.setColor(colors[idx]);
    	for (int idx1=0;idx1 < yAxisValues[idx].length;idx1++)
    	{
    		
    		// Point x is 125 + 30 per index, the same formula the x labels use below, so both 30s
    		// must change together.
    		int x = graphLeft+10+(idx1*30)+15;
    		// Height is the value's share of the spread times 200: with min 20 and spread 100, a
    		// value of 70 sits 100 pixels up at y 150. With spread 0 the double division gives
    		// NaN, which casts to 0, so every point lies on the base.
    		int lineHeight = (int)(((yAxisValues[idx][idx1]-minValue)/(double)spread)*graphHeight); 
    		int y = graphBase - lineHeight;
    		
    		if (idx1 == 0)
    		{
        		lastX = x;
        		lastY = y;
        		g2.fillArc(x-3,y-3,6,6,0,360);
    		}
    		else
    		{
    	        g2.drawLine(lastX,lastY,x,y);
        		g2.fillArc(x-3,y-3,6,6,0,360);    			
        		lastX = x;
        		lastY = y;
    		}

    		// The hit box is 10x10 from the dot's top-left corner, so it covers the dot plus a few
    		// pixels to its right and below.
    		addNodeTip(idx1,idx,x-3,y-3);

    	}
    	
    }
    

    for (int idx=0;idx < xAxisValues.length;idx++)
    {
    	int xLoc = graphLeft+10+(idx*30)+15;
        // Each label starts 5 pixels under the base at its point's x and slopes down-right at 45
        // degrees.
        paintLabel(g2,xLoc,graphBase+5,xAxisValues[idx]);
    }

    
    // The x-axis title is centred under the plot, 50 pixels above the image bottom; the y-axis
    // title is centred along the axis line, 5 pixels from the left edge.
    int titleX = graphLeft+((graphRight-graphLeft)/2)-(m_xAxisTitle.getWidth()/2);
    int titleY = Y_HEIGHT_MIN-50;  
    g2.drawImage(m_xAxisTitle,titleX,titleY,null);

    titleY = (graphTop-25) + ((graphBase-(graphTop-25)) /2) - (m_yAxisTitle.getHeight()/2) ;
	titleX=5;
    g2.drawImage(m_yAxisTitle,titleX,titleY,null);
    
    for (int idx=0;idx < yAxisTitles.length;idx++)
    {
        // Legend rows stack 20 pixels apart from y 25, right of the plot, inside the width
        // reserved by getMaxLegendWidth; each swatch gets a hit box listing that series' values.
        paintLegendEntry(g2,graphRight+20,graphTop+(20*idx)-25,yAxisTitles[idx],colors[idx]);
        addRowTip(idx,graphRight+20,graphTop+(20*idx)-25);
    }
    
    
	 m_image = image;
	 
	 
	 
	 
	 // The old label and its listener are detached so a repeated initialize neither leaves two
	 // graph images in the panel nor fires mouseMoved twice.
	 if (m_imageLabel != null)
	 {
       m_imageLabel.removeMouseMotionListener(this);
       m_centerPanel.remove(m_imageLabel);
	 }
	 m_imageLabel = new JLabel(new ImageIcon(m_image),JLabel.CENTER);
	 m_imageLabel.addMouseMotionListener(this);
	
	 // The centre panel and the title label are created only once; later calls to initialize swap
	 // in the graph label and refresh the title image.
	 if (m_centerPanel == null)
	 {
		 m_centerPanel = new JPanel(new BorderLayout());
		 m_centerPanel.setBackground(Color.white);
		 m_centerPanel.setOpaque(true);
		 JLabel titleLabel = new JLabel(new ImageIcon(m_titleImage),JLabel.CENTER);
		 m_centerPanel.add(titleLabel,BorderLayout.NORTH);
		 m_centerPanel.add(m_imageLabel,BorderLayout.CENTER);
		 
		 // Centre cell (1,1) with no fill and no weight, so the fillers absorb resizing and the
		 // graph keeps its natural size, centred.
		 GridBagConstraints gc = new GridBagConstraints();
	 
		 gc.gridx = 1; gc.gridy = 1;    
         gc.fill = GridBagConstraints.NONE;
		 gc.weightx = 0.0d; 
		 gc.weighty = 0.0d;
		 this.add(m_centerPanel,gc);
	 }
	 else
	 {
		 ((JLabel)((BorderLayout)m_centerPanel.getLayout()).getLayoutComponent(BorderLayout.NORTH)).setIcon(new ImageIcon(m_titleImage));
		 m_centerPanel.add(m_imageLabel,BorderLayout.CENTER);
		 
	 }
	  
  }
  
  /**
   * Width reserved for the legend: each title plus " (100%)", measured in 14-point plain serif,
   * plus 15; the widest is kept and 25 added. initialize passes yAxisTitles; an empty array gives
   * 25.
   */
  protected int getMaxLegendWidth(String[] xAxisValues,int fontSize)
  {
	  int maxLength = 0;
	  BufferedImage tempImage = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
	  Graphics2D g2 = tempImage.createGraphics();
	  
	   	Font font = new Font("serif", Font.PLAIN, fontSize);
         
         FontRenderContext frc = g2.getFontRenderContext();
	  
    for (int idx=0;idx < xAxisValues.length;idx++)
    {
   	
      	  int stringLength  = (int)Math.round(font.getStringBounds(xAxisValues[idx]+" (100%)", frc).getWidth())+15;
      	  
      	  if (stringLength > maxLength)
   	{
   		maxLength = stringLength;
   	}

    }  

    return maxLength + 25;
  }
  

  
  /**
   * Draws a 12-pixel swatch in the series colour with a black outline, and the text 25 pixels to
   * its right, top-aligned with it.
   */
  protected void paintLegendEntry(Graphics2D g2,int x,int y,String text,Color color)
  {
  	g2.setColor(color);
  	g2.fillRect(x,y,12,12);
  	g2.setColor(Color.black);
  	g2.drawRect(x,y,12,12);
  	BufferedImage label = this.getString(g2,text,12);
  	g2.drawImage(label,x+25,y,null);
  }
  
  /**
   * Rotation happens about the translated origin, so the text's top-left corner stays on (x,y).
   */
  protected void paintLabel(Graphics2D g2,int x,int y,String text)
  {
      BufferedImage label = this.getString(g2,text,12);
      AffineTransform transform = new AffineTransform();
      transform.translate(x,y);
      transform.rotate(Math.toRadians(45));
  	g2.drawImage(label,transform,null);
      
  }
  

  /**
   * Renders bold serif text reading bottom to top. The transform shifts by the text width and then
   * rotates by -90 degrees, mapping a text point (px,py) to image point (py, width - px). So the
   * string starts at the bottom and ends at the top of an image as wide as the text is tall and 5
   * pixels taller than the text is wide.
   */
  protected BufferedImage getRotatedString(Graphics2D tlGraphics, String value,int fontSize)
  {
	  //create the label
      Font fx = new Font("serif", Font.BOLD, fontSize);
      FontRenderContext frc = tlGraphics.getFontRenderContext();
      TextLayout tl = new TextLayout(value, fx, frc);
      AffineTransform transform = new AffineTransform();
      
      
      transform.rotate(Math.toRadians(-90));
      transform.translate(-fx.getStringBounds(value,frc).getWidth(),0);
      
      BufferedImage image = new BufferedImage((int)fx.getStringBounds(value,frc).getHeight(), (int)fx.getStringBounds(value,frc).getWidth()+5,BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = image.createGraphics();
      
      g2.setColor(Color.black);
      g2.setTransform(transform);
      
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      g2.setColor(Color.black);

      float w = (float) fx.getStringBounds(value,frc).getWidth() + 10;
      float h = (float)fx.getStringBounds(value,frc).getHeight();
      
      g2.setColor(Color.black);
      g2.setFont(fx);
      g2.drawString(value, 0, h - tl.getDescent() - tl.getLeading());
      
	 return image;
  }
  
  /**
   * Renders bold serif text onto a transparent image 10 pixels wider than the text and exactly as
   * tall, with the baseline lifted by descent and leading so the glyphs fit. Only the passed
   * graphics' font context is used; nothing is drawn on it.
   */
  protected BufferedImage getString(Graphics2D tlGraphics, String value,int fontSize)
  {
	  
	  //create the label
      Font fx = new Font("serif", Font.BOLD, fontSize);
      FontRenderContext frc = tlGraphics.getFontRenderContext();
      TextLayout tl = new TextLayout(value, fx, frc);

      BufferedImage image = new BufferedImage((int)fx.getStringBounds(value,frc).getWidth()+10, (int)fx.getStringBounds(value,frc).getHeight(),BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = image.createGraphics();
      
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);


      g2.setColor(Color.black);

      float w = (float) fx.getStringBounds(value,frc).getWidth() + 10;
      float h = (float)fx.getStringBounds(value,frc).getHeight();
      
      g2.setColor(Color.black);
      g2.setFont(fx);
      g2.drawString(value, 0, h - tl.getDescent() - tl.getLeading());
      
	 return image;
  }
  
  /**
   * The copy is a new component sharing the same model object, rendered afresh.
   */
  public ReportSegment copySegment()
  {
      return new LineGraphComponent(m_model);
  }
  public int getHeaderLength()
  {
     return 0;
  }
  public int getLineLength()
  {
     // Equals the image height, 350 while Y_HEIGHT_PER_VALUE is 0; needs m_model set.
     return Y_HEIGHT_MIN + (m_model.yAxisValues.length*Y_HEIGHT_PER_VALUE);
  }
  public int getNumberOfLines()
  {
     return 1;
  }
  public void initializeUI()
  {
  }
  public boolean isPrintOnNewPage()
  {
	    return false;
  }
  

  

  protected int deltaX = 5;
  protected int deltaY = 10;
  

  /**
   * Layout constants read by initialize and getLineLength; the 30-pixel point spacing in
   * initialize is a literal, so X_WIDTH_PER_VALUE alone only widens the image and plot.
   */
  protected static int X_WIDTH_MIN = 100;
  protected static int Y_HEIGHT_MIN = 350;
  protected static int X_WIDTH_PER_VALUE = 30;
  protected static int Y_HEIGHT_PER_VALUE = 0;
        

  BufferedImage m_image = null;
  BufferedImage m_titleImage = null;
  BufferedImage m_xAxisTitle = null;
  BufferedImage m_yAxisTitle = null;
  JPanel m_centerPanel = null;
  LineGraphModel m_model = null;
  JLabel m_imageLabel = null;
    

  public void mouseDragged(MouseEvent e) 
  {
  }


  /**
   * Tip boxes are added as the graph is drawn; setModel clears the ones from earlier
   * models.
   */
  protected Vector m_toolTipLocations = new Vector(15,5);


	/**
	 * Legend hit box with one line per x label giving that series' value, so its tooltip lists the
	 * whole row; the index must be a valid yAxisValues row.
	 */
	public void addRowTip(int yTitleIndex,int xLoc,int yLoc)
	{
		StringBuffer buffer = new StringBuffer();
		int grIndex = yTitleIndex;
		for (int idx=0;idx<m_model.xAxisValues.length;idx++)
		{
			buffer.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;");
			buffer.append(
				"<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\"><b>" + " - " 
					+ m_model.xAxisValues[idx] 
					+ " = " +m_model.yAxisValues[grIndex][idx]
					+ "</b></font></p>");
		}
		
		ToolTipInfo tipInfo = new ToolTipInfo();
		tipInfo.htmlString = buffer.toString();
		tipInfo.tipLocation = new Rectangle(new Point(xLoc,yLoc),new Dimension(10,10));
		m_toolTipLocations.add(tipInfo);
		
	}
	

	/**
	 * Point hit box with one line: the series title and the value at that column.
	 */
	public void addNodeTip(int xIndex,int yIndex,int xLoc,int yLoc)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;");
		buffer.append("<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\"><b>" + " - " 
					+ m_model.yAxisTitles[yIndex] 
					+ " = "+m_model.yAxisValues[yIndex][xIndex]
					+ "</b></font></p>");

		ToolTipInfo tipInfo = new ToolTipInfo();
    	tipInfo.htmlString = buffer.toString();
		tipInfo.tipLocation = new Rectangle(new Point(xLoc,yLoc),new Dimension(10,10));
		m_toolTipLocations.add(tipInfo);
		
	}

	

	/**
	 * Collects every hit box under the pointer, in the order they were added, and joins their
	 * fragments into one table cell, so overlapping points from several series show together.
	 * Mouse coordinates come from the image label and are compared directly with image pixels.
	 */
	public void mouseMoved(MouseEvent e) {

		
		Vector hitLocations = new Vector(5,3);
		int type = ToolTipInfo.TYPE_NODE;  

		for (int idx=0;idx<m_toolTipLocations.size();idx++)
		{
			ToolTipInfo tipInfo = (ToolTipInfo)m_toolTipLocations.get(idx);
			if (tipInfo.tipLocation.contains(e.getX(),e.getY()))
			{
				hitLocations.add(tipInfo);
				if (tipInfo.tipType == ToolTipInfo.TYPE_ROW)
				{
					type = ToolTipInfo.TYPE_ROW;
					break;
				}
			}
		}
		
		// Null tooltip text turns the label's tooltip off while the pointer is over no box.
		if (hitLocations.size() == 0)
		{
			m_imageLabel.setToolTipText(null);
			return;
		}
		
		
		StringBuffer buffer = new StringBuffer();
		
	    buffer.append("<html>");
	    buffer.append("<head>");
	    buffer.append("<title>" + "Graph Info" + "</title>");
	    buffer.append("</head>");
	    buffer.append("<body>");
	    buffer.append("<div align=\"left\">");
	    buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" >");
	    buffer.append("<tr>");
	    buffer.append("<td>");
	    
		for (int idx=0;idx<hitLocations.size();idx++)
		{
			ToolTipInfo tipInfo = (ToolTipInfo)hitLocations.get(idx);
	    	buffer.append(tipInfo.htmlString);
			
		}
		
	    buffer.append("</td>");
	    buffer.append("</tr>");
	    buffer.append("</table>");
	    buffer.append("</body>");
	    buffer.append("</html>");
	    
	    m_imageLabel.setToolTipText(buffer.toString());
		
	}
	
	
	/**
	 * Unhooks the mouse listener so the label stops driving tooltips, then removes every child,
	 * the white fillers included.
	 */
	public void destroy()
	{
		
        if (m_imageLabel != null)
        {
        	m_imageLabel.removeMouseMotionListener(this);
        }
        
		this.removeAll();

	}
}
