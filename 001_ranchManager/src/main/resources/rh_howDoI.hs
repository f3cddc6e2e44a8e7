<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The "How do I" help of Ranch Manager: the side panel (HowDoIPanel) and the help key (F1)
     of the frame and its screens. -->
<helpset version="2.0">
  <title>Ranch Manager - How Do I</title>
  <maps>
    <homeID>top</homeID>
    <mapref location="rh_howDoI/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>rh_howDoI/TOC.xml</data>
  </view>
</helpset>
