/*
 * Holds a table as column names plus one flat list of string values stored row by row, so row r,
 * column c sits at vals[r*index + c]. Rows are filled through AddVal, addDomain or updateTable and
 * read back one at a time as DHI_Domain through GetRec. Package writes the table in GBK as a
 * 4-byte total size, the zero-terminated type, the mark byte, a 4-byte column count,
 * zero-terminated column names, a 4-byte value count, zero-terminated values and a final mark
 * byte. DePack parses that layout back into this object.
 */
package com.fennoto.trade.broker.dhi.service;

import com.fennoto.trade.comm.util.NumberUtil;

import java.nio.charset.Charset;
import java.util.Vector;

public class DHI_Table   {
	private String type;								//表名
	private byte mark;									//标记
	private String[] columnsName;						//列名
	
	private Vector<String> vals;						//值集合
	/**
	 * Shown by toString only; neither Package nor DePack reads or writes it.
	 */
	private int pagenum;                         
	
	private int index = 0;                              //临时变量1作用为记录存的列数
	/**
	 * Counts values added through AddVal, which inserts at this position, so it stays equal to
	 * vals.size() unless vals is replaced through setVals.
	 */
	private int val_index = 0;                          //临时变量2作用为临时变量1的进度提供下一个存取的位置
	
	private final String encode = "gbk";                //编码方式gbk 中文字节个数为 2
	
	/**
	 * Starts with an empty type, so Package and CalPkgSize refuse to pack until setType is called.
	 */
	public DHI_Table (){
		ReInit();
	}
	
	/**
	 * A null type leaves the field null, which Package and CalPkgSize also reject.
	 */
	public DHI_Table(String type) {                   //构造函数对各个变量进行初始化
		if(type != null){
			this.type = type;
		}
		mark = 0;
		// Fixed room for 50 columns; AddColumn writes at columnsName[index] and the array never
		// grows.
		columnsName = new String[50];
		vals = new Vector<String>() ;
		
		index = 0;
		val_index = 0;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public byte getMark() {
		return mark;
	}
	public void setMark(byte mark) {
		this.mark = mark;
	}
	public String[] getColumnsName() {
		return columnsName;
	}
	public void setColumnsName(String[] columnsName) {
		this.columnsName = columnsName;
	}
	public Vector<String> getVals() {
		return vals;
	}
	public void setVals(Vector<String> vals) {
		this.vals = vals;
	}
	public int getPagenum() {
		return pagenum;
	}
	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}
	
	
	
	public int getIndex() {                //获取存储全局变量index的值
		return index;
	}
	
	public int getVal_index() {                //获取存储全局变量val_index的值
		return val_index;
	}


	/**
	 * 重置对象
	 */
	public void ReInit()
	{
		this.type = "";									//表名
		this.mark = 0;									//标记
		this.columnsName = new String[50];						//列名
		
		this.vals = new Vector<String>() ;						//值集合
		
		this.index = 0;                              //临时变量1作用为记录存的列数
		this.val_index = 0;                          //临时变量2作用为临时变量1的进度提供下一个存取的位置
	}
	
	/**
	 * 计算打包后的数据大小
	 * @return
	 */
	public int CalPkgSize()         //用来计算此table byte[]大小的结果
	{
		// Sums character counts, not GBK byte counts: type "T1", one column "ID" and one value "7"
		// give 2+1+1+4, plus 3, plus 4, plus 2, plus 1, which is 18. Returns -1 for a missing
		// type, a missing column array or an empty column name.
		if(type == null || "".equals(type))
		{
			return -1;
		}
		
		if(columnsName == null)
		{
			return -1;
		}
		
		int size = -1;
		size = type.length() + 1 + 1 + 4;      //计算表名
		
		for(int i=0; i< index; i++)
		{
			if(columnsName[i].length() <= 0){
				return -1;
			}
			size += (columnsName[i].length()+1);          //计算列名集 size各个列名的字节大小
		}
		
		size += 4;
		
		for (int i = 0; i < vals.size(); i++) {
			size += (vals.get(i).length() + 1);   //计算存的内容集
		}
		size++;
		
		return size;
	}
	
	/**
	 * 打包成可发送的数据体
	 * @return
	 */
	public byte[] Package()            //得到table相对应的byte[]
	{
		if(this.type == null || "".equals(this.type))
		{
			return null;
		}
		
		if(columnsName == null)
		{
			return null;
		}

		// Every length below comes from GBK-encoded bytes, so a two-byte character counts twice.
		Charset charset = Charset.forName(encode);
		byte[] typebyte = type.getBytes(charset);
		byte[] columnsNamebyte = null;
		byte[] valbytebuffer = null;
		byte markbyte[] = new byte[1];
		markbyte[0] = mark;
		byte end[] = new byte[1];

		byte[] pagesizes;  
		byte[] types;  
		byte[] marks; 
		byte[] indexcols;
		byte[] indexvals;

		int pagesize = 0;
		pagesize = 4;
		pagesize += typebyte.length + 1;      //得到头加表的byte长度
		// Adds the mark byte and the 4-byte column count; the +1 above was the type's zero
		// terminator.
		pagesize += 1 + 4;
        //得到列名和值的总byte长度
		for(int i=0; i<this.index; i++)       //一个循环得到各个列值
		{
			if(this.columnsName[i] == null || "".equals(this.columnsName[i]))
				return null;
			
			// Each column name is appended as its bytes plus one zero byte, with the buffer
			// rebuilt on every name.
			if(columnsNamebyte == null)
			{
				columnsNamebyte = new byte[this.columnsName[i].getBytes(charset).length + 1];

				NumberUtil.arrayCopy(this.columnsName[i].getBytes(charset), columnsNamebyte, 0);
				NumberUtil.arrayCopy(end, columnsNamebyte, columnsName[i].getBytes(charset).length);
			}
			else
			{
				byte[] temp = new byte[columnsNamebyte.length + this.columnsName[i].getBytes(charset).length + 1];
				
				NumberUtil.arrayCopy(columnsNamebyte, temp, 0);
				NumberUtil.arrayCopy(this.columnsName[i].getBytes(charset), temp, columnsNamebyte.length);
				NumberUtil.arrayCopy(end, temp, columnsNamebyte.length + columnsName[i].getBytes(charset).length);
				
				columnsNamebyte = temp;
			}
			pagesize += columnsName[i].getBytes(charset).length + 1;
		}
		
		// A table with no columns packs to null, and this return comes before the division by
		// index below, so index is at least 1 there.
		if(columnsNamebyte == null)
			return null;
		
		pagesize += 4;   

		// 行数向上取整
		int curRowCount;
		// Rounds up: 5 values over 2 columns counts as 3 rows, and the loop writes min(6, 5) = 5
		// values, so a partly filled last row is still packed.
		if(this.val_index % this.index == 0)
			curRowCount = this.val_index/this.index;
		else
			curRowCount = this.val_index/this.index + 1;
		 
		for(int j=0;j<Math.min(curRowCount*this.index, vals.size());j++)
		{			  
			if(valbytebuffer == null)
			{
				valbytebuffer = new byte[vals.get(j).getBytes(charset).length + 1];
				NumberUtil.arrayCopy(vals.get(j).getBytes(charset), valbytebuffer, 0);
				NumberUtil.arrayCopy(end, valbytebuffer, vals.get(j).getBytes(charset).length);
			}
			else
			{
				byte[] temp = valbytebuffer;
				valbytebuffer = new byte[temp.length + vals.get(j).getBytes(charset).length + 1];

				NumberUtil.arrayCopy(temp, valbytebuffer, 0);
				NumberUtil.arrayCopy(vals.get(j).getBytes(charset), valbytebuffer, temp.length);
				NumberUtil.arrayCopy(end, valbytebuffer, temp.length + vals.get(j).getBytes(charset).length);
			}
			pagesize += vals.get(j).getBytes(charset).length+1;
		}
		if(valbytebuffer == null)
			valbytebuffer = new byte[0];
		// The last byte, filled with the mark byte below.
		pagesize += 1;
		
		byte[] bytebuffer = new byte[pagesize];

		pagesizes = NumberUtil.intToByteArray(pagesize,4);
		NumberUtil.arrayCopy(pagesizes, bytebuffer, 0);
		
		// The offsets below use this reassigned typebyte length, which the size computation takes
		// as the encoded name plus one.
		typebyte = NumberUtil.fillBytesByZero(typebyte,typebyte.length+1);
		NumberUtil.arrayCopy(typebyte, bytebuffer, 4);
		markbyte = NumberUtil.fillBytesByZero(markbyte,1);
		NumberUtil.arrayCopy(markbyte, bytebuffer, 4+typebyte.length);
		indexcols = NumberUtil.intToByteArray(index, 4);
		NumberUtil.arrayCopy(indexcols, bytebuffer, 4+typebyte.length+1);
		NumberUtil.arrayCopy(columnsNamebyte,bytebuffer, 4+typebyte.length+1+4);
		// The value count field holds val_index, the number of values, not the number of rows.
		indexvals = NumberUtil.intToByteArray(val_index, 4);
		NumberUtil.arrayCopy(indexvals, bytebuffer, 4+typebyte.length+1+4+columnsNamebyte.length);
		NumberUtil.arrayCopy(valbytebuffer, bytebuffer, 4+typebyte.length+1+4+columnsNamebyte.length+indexvals.length);
		NumberUtil.arrayCopy(markbyte, bytebuffer, 4+typebyte.length+1+4+columnsNamebyte.length+indexvals.length+valbytebuffer.length);
		
		
		return bytebuffer;
	}

	public DHI_Table DePack(byte[] bytebuffer)
	{
		// Clears the current contents first, so on a short buffer the object is left empty and
		// null is returned.
		this.ReInit();
		
		if(bytebuffer == null || bytebuffer.length <= 4)
			return null;
		
		// The leading size field is skipped and not compared with the buffer length.
		NumberUtil.byteArrayToInt(bytebuffer, 0, 4);
		String Type = "";
		byte Mark = 0;
		int ColumnsSize = 0;
		
		int index = 4;
		int i = 0;
		int j = 0;
		int typelen = 0;
		// typelen is the absolute position of the first zero after the size field; it ends the
		// type name and locates the mark byte right after it.
		for(i = index; i<bytebuffer.length;i++)
		{
			if(bytebuffer[i] == 0)
			{
				typelen = i;
				break;
			}
		}
		
		Type = NumberUtil.byteToString(bytebuffer, index, typelen,encode);   //提取type本身
		this.setType(Type);
		
		index = typelen+1;
		Mark = DHI_Domain.byteArrayToByte(bytebuffer, index, 1)[0];
		
		this.setMark(Mark);
		index += 1;  
		
		 //提取记录列数
		ColumnsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
	    index += 4;
	  
	    //提取存放的列名
	    byte columns []= DHI_Domain.byteArrayToByte(bytebuffer, index, bytebuffer.length-index-1);
	    int start = 0;
	    for(i=0;i<ColumnsSize;i++)
	    {
	    	String temp = "";
	    	for(j=start;j<columns.length;j++)
	    	{
	    		if( columns[j]== 0 )
	    		{
	    			temp = NumberUtil.byteToString(columns, start, j,encode);
	    			start = j+1;
	    			break;
	    		}
	    	}
	    	
	   	 	// An empty name between two zero bytes is not added, though it still uses up one of
	   	 	// the ColumnsSize passes.
	   	 	if( !"".equals(temp) )
	   	 	{
	   	 		this.AddColumn(temp);
	   	 	}
	    }
	    
	    index += start;  
	    
	    //提取值的数量
	    NumberUtil.byteArrayToInt(bytebuffer, index, 4);
	    index += 4;
	    // Skips the 4-byte value count inside the copy as well, so parsing resumes at the first
	    // value.
	    start +=4;
	    //提取值内容
	   for(j= start;j<columns.length;j++)
	   {
           if(columns[j] == 0)
           {
               String val = NumberUtil.byteToString(columns, start, j,encode); 
               // An empty value is stored as the text "null", so a packed empty string does not
               // come back empty.
               if( val == null || "".equals(val) )
                   val = "null";
               start = j+1;                        
               this.AddVal(val);
           }
	   }

		
		return this;
	}

	/**
	 * 提取某一行记录作为 DHI_Domain
	 * @param rowIndex
	 * @return
	 */
	public DHI_Domain GetRec(int rowIndex)
	{
		// A negative row throws; a row past the end yields a domain with no properties, and a
		// partly filled row only the columns that have values. With 3 columns, row 2 reads values
		// 6, 7 and 8.
		if(rowIndex < 0)
			throw new NullPointerException("index < 0 ! ");


		DHI_Domain domain = new DHI_Domain();
		domain.ReInit();

		domain.setType(this.getType());
		domain.setMark(this.getMark());

		for(int i = 0; i < this.index; i++)
		{
			if(this.index * rowIndex + i >= vals.size())
				break;
		 	domain.AddProp(columnsName[i], vals.get(this.index * rowIndex + i));
		}

		return domain;
	}

	/**
	 * 添加列对象
	 * @param colname
	 * @return
	 */
	public Boolean AddColumn(String colname)
	{
		if(colname == null || "".equals(colname))
			throw new NullPointerException("colname is not null!");

		// Columns are appended in order, and a column's position decides which value in each row
		// belongs to it.
		columnsName[index] = colname;
		index++;
		return true;
	}

	/**
	 * 添加值
	 * @param val
	 * @return
	 */
	public Boolean AddVal(String val)
	{
		// Inserts at val_index, which equals vals.size() in normal use, so values are appended;
		// null is stored as an empty string.
		vals.add(val_index, val == null ? "" : val);
		val_index++;
		
		return true;
	}
	
	public Boolean AddVal_LimitLength(String pVal,int MaxLength){
		// A negative MaxLength turns off truncation; otherwise the value is cut by characters, so
		// "ABCDEF" with 3 becomes "ABC" and 0 gives an empty string.
		if(MaxLength <0) {
			this.AddVal(pVal);
			return true;
		}
		
		if(pVal == null) this.AddVal("");
		else{
			if(pVal.length() > MaxLength){
				this.AddVal(pVal.substring(0, MaxLength));
			}else{
				this.AddVal(pVal);
			}
		}
		return true;
	}
	
	/**
	 * 添加int值，实际附加原理是调用附加字符串Object
	 * @param val
	 * @return
	 */
	public boolean AddVal(int val)
	{
		
    	this.AddVal(String.valueOf(val) );
    	return true;
	}

   	@Override
   	public String toString()
  	{

      	StringBuffer sb = new StringBuffer();
      	sb.append("pagenum:" + this.pagenum + "\n");
      	sb.append("type:" + this.type + "\n");
      	sb.append("mark:" + this.mark + "\n");

      	sb.append("cols:");   
      	for(int i = 0; i < this.index; i++)
        	sb.append(this.columnsName[i] + "\t");

      	sb.append("\n");

      	sb.append("vals:");

		// Integer division leaves a partly filled last row out of the output.
		int rec_count = this.val_index / this.index;

      	for(int i=0; i < rec_count; i++)                        //遍历所有的值并打印输出
      	{
        	for(int j = 0; j < this.index; j++)
        	{
           	 	sb.append((String)this.vals.get(index * i + j) + "\t");
        	}

        	sb.append("\n");
       	}

      	return sb.toString();
  	}
	
	/**
	 * 添加对象
	 * @param domain
	 */
	public void  addDomain(DHI_Domain domain)
	{
		if(domain == null)
			throw new NullPointerException(getClass().getName()+"\t"+" execute addDomain method  domain is null!");
		String key = "";
		String val = "";
		// Adds one row: for each column in order, the domain's value under that name, or "" when
		// absent; an empty column name ends the row early.
		for (int i = 0; i < index; i++) {
			key = columnsName[i];
			if ( key == null || "".equals(key))
				break;
			val = domain.GetVal(key);
			if(val == null)
				val = "";
			AddVal(val);
		}
	}
	
	/**
	 * 更新指定的域
	 * @param domain 对象
	 * @param filedname 域属性名
	 */
	public void updateTable(DHI_Domain domain,String filedname){
		String key = "";
		int index_val = val_index;
		 // A null field name or an empty table goes straight to appending the domain as a new row.
		 if(filedname == null || index_val == 0 ){
			  addDomain(domain);
			  return;
		 }
		if(this ==null || domain == null)
			throw new NullPointerException(getClass().getName()+"\t"+" exectue  updateTable method param is null, you checked! ");
		int index = this.index;
		int ind =  0;
		if(index != 0){
			ind = index_val / index;
		}
		
		String tab_val = "";
		String dom_val = "";
		Boolean istrue = false;
		DHI_Domain tab_domain;
		// Only complete rows are searched, and every row whose field equals the domain's value is
		// overwritten in all columns, not only the first match; a null value in the domain never
		// matches.
		for(int i = 0;i<ind;i++){                         //查找匹配的记录并更新
			tab_domain = this.GetRec(i);
			tab_val = tab_domain.GetVal(filedname);
			dom_val = domain.GetVal(filedname);
			if(tab_val != null && tab_val.equals(dom_val)){
				int start_index = i*index;
				Vector<String> vals = this.getVals();
				for (int j = 0;j < index;j++) {
					key = this.columnsName[j];

					String val = domain.GetVal(key);

					if(val == null)
						val = "";

					vals.set(start_index + j, val);
				}
				istrue = true;
			}
		}
		  // When no row matched, the domain is appended as a new row.
		  if(!istrue){
			  addDomain(domain);
		  }
	}
	
	/**
	 * 更新指定字段
	 * @param table 对象
	 * @param filedname 字段名
	 */
	public void updateTable(DHI_Table table,String filedname){
		if(this == null || table == null)
			  throw new NullPointerException(getClass().getName()+"\t"+" exectue  updateTable method param is null, you checked! ");

		// Merges each complete row of the other table into this one through the domain overload,
		// keyed on filedname.
		int index = table.index;
		int index_val = table.val_index;
		int ind =  index_val/index;
		DHI_Domain domain;
		for(int i = 0;i<ind;i++){
			domain = table.GetRec(i);
			updateTable(domain,filedname);
		}
	
	}
}
