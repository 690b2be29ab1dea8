/*
 * Supplies the tab labels for a fortune screen and the layout numbers derived from them. A
 * constructor picks the labels from a built-in array keyed by a fortune code, or takes labels from
 * the caller and makes display copies with line breaks. Either constructor then calls
 * setCurrentIndex. That method clamps the selected index and fills in the current and next labels,
 * the column count, the row count and the page height. isFullWidthType is a separate static check
 * that reads no instance state.
 */
package app.fortune;

public final class FortuneCategory {
	
	public static final String[] categoriesType10 = { 
		"총운",
		"애정운",
		"재물운",
		"건강운"
	};

	public static final String[] categoriesWideType10 = { 
		"총운",
		"애정운",
		"재물운",
		"건강운",
		"황홀경"
	};

	public static final String[] categoriesType20 = { 
		"총운",
		"애정운",
		"재물운",
		"건강운",
	};

	public static final String[] categoriesType30 = { 
		"총운",
		"애정운",
		"재물운",
		"건강운",
	};

	public static final String[] categoriesType40 = { 
		"총운",
		"애정운",
		"재물운",
		"건강운",
		"직업운",
		"월별운"
	};

	public static final String[] lifeStageCategories = { 
		"총운", "초년운", "중년운", "말년운", "평생운", "행복운", "직업운", "부부운", "자손운", "성품운", "신체8궁"
	};

	public static final String[] childhoodStages = { 
		"초년운", "장년운", "중년운", "말년운"
	};

	public static final String[] compatibilityCategories = { 
		"궁합총평", "속궁합", "결혼생활", "오행풀이", "애정운", "배우자운", "성격풀이", "체질풀이"
	};

	public static final int[] categoryOrder = { 0, 9, 7, 2, 4, 5, 1, 3 };

	public static final String[] personalityCategories = { 
		"성격", "적성", "건강", "사랑&성", "연애성공법", "패션센스", "다이어트", "우정"
	};

	public static final String[] readingCategories = { 
		"해석", "사랑", "재화", "건강"
	};

	public static final String[] defaultCategories = { 
		"총운"
	};
	
	/**
	 * In the code-based constructor this is one of the shared static arrays, so writing into it
	 * changes the labels for every instance built from that code.
	 */
	public String[] items = null;
	
	/**
	 * Points to the same array as items for built-in codes; custom labels get a new array of equal
	 * length with rewritten entries.
	 */
	public String[] displayItems = null;
	
	public int currentIndex;
	/**
	 * Updated only when hasNext is true; otherwise it keeps the value from an earlier call, or 0.
	 */
	public int nextIndex;
	
	public String currentLabel;
	public String nextLabel;
	
	public boolean hasNext = false;
	
	/**
	 * Recomputed on every setCurrentIndex call from the row count.
	 */
	public int pageHeight;
	public int itemCount;
	
	// 1 이상이면 columnCount()가 계산 대신 이 값을 반환
	public int cachedColumns = -1;

	/**
	 * Codes without a branch, 70 for example, fall through to the single default label.
	 * useWideType matters only for code 10, where it adds a fifth label.
	 */
	public FortuneCategory(int fortuneCode, int categoryIndex, boolean useWideType) {
		if(fortuneCode == 10) {
			items = useWideType ? categoriesWideType10 : categoriesType10;
		}
		else if(fortuneCode == 20) {
			items = categoriesType20;
		} 
		else if(fortuneCode == 30) {
			items = categoriesType30;
		} 
		else if(fortuneCode == 40) {
			items = categoriesType40;
		}
		else if(fortuneCode == 50) {
			items = lifeStageCategories;
		}
		else if(fortuneCode == 60) {
			items = childhoodStages;
		}
		else if(fortuneCode == 80) {
			items = compatibilityCategories;
		}
		else if(fortuneCode == 190) {
			items = personalityCategories;
		}
		else if(fortuneCode == 230) {
			items = readingCategories;
		}
		else {
			items = defaultCategories;
		}
		displayItems = items;
		// Must run after items is assigned, because it reads items.length. Field initializers have
		// already set cachedColumns to -1, so the column count is always calculated at this point.
		setCurrentIndex(categoryIndex);
	}

	/**
	 * A null customItems throws at items.length. Null elements stay null through replaceIfEquals.
	 */
	public FortuneCategory(int contentsShowFortuneType, String[] customItems) {
		this.items = customItems;
		displayItems = new String[items.length];
        for(int i = 0; i < items.length; i++)
        {
        	String item = items[i];
        	// Matching is exact whole-string equality, so a label with other spacing, or one
        	// matching no pair, is kept unchanged. Each rewrite only goes into displayItems; items
        	// keeps the original text.
        	item = replaceIfEquals(item, "턱이쭉 빠진형", "턱이쭉\n빠진형");
        	item = replaceIfEquals(item, "광대뼈 발달형", "광대뼈\n발달형");
        	item = replaceIfEquals(item, "이마턱 발달형", "이마턱\n발달형");  
        	item = replaceIfEquals(item, "둥근 이마", "둥근\n이마");
        	item = replaceIfEquals(item, "네모진 이마", "네모진\n이마");
        	item = replaceIfEquals(item, "꼭지형 이마", "꼭지형\n이마");
        	item = replaceIfEquals(item, "M자 이마", "M자\n이마"); 
        	item = replaceIfEquals(item, "앞 짱구이마", "앞짱구\n이마"); 
        	item = replaceIfEquals(item, "뒤로 젖혀진 이마", "젖혀진\n이마"); 
        	item = replaceIfEquals(item, "초승달눈썹", "초승달\n눈썹"); 
        	item = replaceIfEquals(item, "일자눈썹", "일자 눈썹"); 
        	item = replaceIfEquals(item, "칼 모양 눈썹", "칼 모양\n눈썹"); 
        	item = replaceIfEquals(item, "꼬리가 흩어진 눈썹", "흩어진\n눈썹"); 
        	item = replaceIfEquals(item, "큰눈(가로3cm↑)", "큰눈"); 
        	item = replaceIfEquals(item, "작은 눈(가로3cm↓)", "작은 눈"); 
        	item = replaceIfEquals(item, "내려쳐진 눈", "내려쳐진\n눈"); 
        	item = replaceIfEquals(item, "눈동자가 쳐진 눈", "눈동자가\n쳐진 눈"); 
        	item = replaceIfEquals(item, "콧등이 고른 코", "콧등이\n고른 코"); 
        	item = replaceIfEquals(item, "콧등 상부가 높은 코", "상부가\n높은 코"); 
        	item = replaceIfEquals(item, "코끝만 높은 코", "코끝만\n높은 코"); 
        	item = replaceIfEquals(item, "위로 향한 들창코", "위로 향한\n들창코"); 
        	item = replaceIfEquals(item, "곱게 조화된 작은 코", "조화된\n작은 코"); 
        	item = replaceIfEquals(item, "두툼한 입술", "두툼한\n입술"); 
        	item = replaceIfEquals(item, "아래 입술 돌출형", "아래 입술\n돌출형"); 
        	item = replaceIfEquals(item, "아래 입술 함몰형", "아래 입술\n함몰형"); 
        	item = replaceIfEquals(item, "입가가 올라간 형", "입가가\n올라간 형"); 
        	item = replaceIfEquals(item, "입가가 내려간 형", "입가가\n내려간 형"); 
        	item = replaceIfEquals(item, "가로주름 인중", "가로주름\n인중"); 
        	item = replaceIfEquals(item, "구부러진 인중", "구부러진\n인중"); 
        	item = replaceIfEquals(item, "아래가 넓은 인중", "아래가 넓은\n인중"); 
        	item = replaceIfEquals(item, "아래가 좁은 인중", "아래가 좁은\n인중"); 
        	item = replaceIfEquals(item, "굴곡이 큰 생명선", "굴곡이 큰\n생명선"); 
        	item = replaceIfEquals(item, "굴곡이 작은 생명선",  "굴곡이 작은\n생명선");
        	item = replaceIfEquals(item, "손목에서 올라온 운명선", "손목에서 올라온\n운명선");
        	item = replaceIfEquals(item, "생명선에서 나온 행운선", "생명선에서 나온\n행운선");
        	item = replaceIfEquals(item, "운명선에서 나온 행운선", "운명선에서 나온\n행운선");
        	item = replaceIfEquals(item, "지능선에서 나온 행운선", "지능선에서 나온\n행운선");
        	item = replaceIfEquals(item, "손중앙에서 나온 행운선", "손중앙에서 나온\n행운선");
        	item = replaceIfEquals(item, "짧은 여러 개의 행운선", "짧은 여러 개의\n행운선");
        	item = replaceIfEquals(item, "길고 진한 결혼선", "길고 진한\n결혼선");
        	item = replaceIfEquals(item, "위로 올라간 결혼선", "위로 올라간\n결혼선");
        	item = replaceIfEquals(item, "아래로 내려간 결혼선", "아래로 내려간\n결혼선");
        	item = replaceIfEquals(item, "끝이 갈라진 결혼선", "끝이 갈라진\n결혼선");
        	item = replaceIfEquals(item, "약지와 새끼 사이 재물선", "약지와 새끼 사이\n재물선");
        	item = replaceIfEquals(item, "재물선에 짧은 가로선", "재물선에 짧은\n가로선");
        	item = replaceIfEquals(item, "생명선에서 나온 건강선", "생명선에서 나온\n건강선");
        	item = replaceIfEquals(item, "반점이 있는 건강선", "반점이 있는\n건강선");
        	displayItems[i] = item;
        }
		setCurrentIndex(contentsShowFortuneType);
	}

	public static String replaceIfEquals(String item, String from, String to) {
		// Returns null for null input, so labels can be null without an exception here.
		if (item == null) return null;
		return item.equals(from) ? to : item;
	}

	public static boolean isFullWidthType(int fortuneCode) {
		// Codes 70, 120 and 130 return true, yet the code-based constructor maps none of them and
		// gives them the default label.
		return fortuneCode == 10 || fortuneCode == 20 || fortuneCode == 30 || fortuneCode == 40
			|| fortuneCode == 70 || fortuneCode == 120 || fortuneCode == 130;
	}

	/**
	 * 한 행의 컬럼 수 (cachedColumns가 1 이상이면 그 값, 아니면 항목 수로 계산)
	 */
	public final int columnCount() {
		// Zero or negative values fall through to the calculation.
		if(cachedColumns > 0) return cachedColumns;
		final int len = items.length;
		int cols;
		// With four labels this gives 4 columns, with eight labels 4, and with eleven
		// (lifeStageCategories) 6.
		if (len <= 6) cols = len;
		else if (len <= 8) cols = 4;
		else if (len <= 10) cols = 5;
		else cols = 6;
		return cols;
	}
	
	
	public final void setCurrentIndex(int categoryIndex) {
		this.currentIndex = categoryIndex;
		// An index such as 5 on four labels becomes 0. An empty array also clamps to 0, and then
		// items[0] throws.
		if(this.currentIndex < 0 || this.currentIndex > this.items.length - 1){
			this.currentIndex = 0; 
		}

		int colCount = columnCount();
		// Rounds up by comparing the truncated quotient with the float quotient. For example, with
		// 11 labels and 6 columns, 11/6 is 1.83, which truncates to 1, so it becomes 2 rows.
		int rowCount = (int) (this.items.length * 1.0f / colCount);
       if(rowCount != items.length * 1.0f / colCount) {
           rowCount += 1;
       }

       // Each row adds 120 plus a fixed 96, so 2 rows give 336.
       this.pageHeight = 120 * rowCount + 96;

		this.currentLabel = items[currentIndex];
		this.itemCount = items.length;
		// False on the last label, so nextIndex and nextLabel are not updated.
		this.hasNext = currentIndex < items.length - 1;
		if(this.hasNext){
			this.nextIndex = currentIndex + 1;
			this.nextLabel = items[nextIndex];
		}
	}
}
