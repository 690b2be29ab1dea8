-- The content database (assets/orient.db), built from this file by build-res.sh with sqlite3.
-- Sample rows of our own; the rows that a result reads by a computed number are generated for
-- every number, with texts that differ from number to number.
PRAGMA journal_mode = DELETE;

CREATE TABLE n (x INTEGER PRIMARY KEY);
WITH RECURSIVE c(x) AS (SELECT 0 UNION ALL SELECT x + 1 FROM c WHERE x < 143) INSERT INTO n SELECT x FROM c;
CREATE TABLE mood (i INTEGER PRIMARY KEY, good TEXT, advice TEXT);
INSERT INTO mood VALUES
 (0, '막혔던 일이 풀리고 기운이 밝아집니다', '서두르지 말고 차분히 준비하세요'),
 (1, '주변의 도움으로 뜻한 바를 이룹니다', '고마운 사람에게 먼저 연락해 보세요'),
 (2, '작은 실수가 생기기 쉬우니 조심해야 합니다', '중요한 결정은 하루 미루는 것이 좋습니다'),
 (3, '새로운 인연과 기회가 찾아옵니다', '낯선 제안도 귀 기울여 들어 보세요'),
 (4, '노력한 만큼 결실을 거두는 때입니다', '꾸준함이 가장 큰 무기입니다'),
 (5, '몸과 마음이 지치기 쉬운 때입니다', '충분히 쉬고 무리한 약속은 피하세요');
CREATE TABLE topic (i INTEGER PRIMARY KEY, name TEXT);
INSERT INTO topic VALUES (0, '총운'), (1, '애정운'), (2, '재물운'), (3, '건강운'), (4, '황홀경');

CREATE TABLE DAILY_LUCK (category INTEGER, num INTEGER, grade INTEGER, point TEXT, contents TEXT, guide TEXT, guide_point TEXT);
INSERT INTO DAILY_LUCK SELECT t.i, n.x, 1 + (n.x + t.i) % 5, t.name || ' ' || n.x || '번', '오늘의 ' || t.name || ': ' || m.good || '.',
  m.advice || '.', '행운의 숫자 ' || (n.x % 9 + 1)
  FROM topic t, n JOIN mood m ON m.i = (n.x + t.i) % 6 WHERE n.x < 60;
CREATE TABLE WEEKLY_LUCK (category INTEGER, num INTEGER, grade INTEGER, point TEXT, contents TEXT, guide TEXT, guide_point TEXT);
INSERT INTO WEEKLY_LUCK SELECT t.i, n.x, 1 + (n.x + t.i) % 5, t.name || ' ' || n.x || '번', '이번 주 ' || t.name || ': ' || m.good || '.',
  m.advice || '.', '주중에는 ' || (n.x % 7 + 1) || '일째가 좋습니다'
  FROM topic t, n JOIN mood m ON m.i = (n.x + 2 * t.i) % 6 WHERE n.x < 60 AND t.i < 4;
CREATE TABLE MONTHLY_LUCK (ctg INTEGER, num INTEGER, core TEXT, contents TEXT, guide TEXT, guidepoint TEXT);
WITH RECURSIVE c(x) AS (SELECT 0 UNION ALL SELECT x + 1 FROM c WHERE x < 119)
INSERT INTO MONTHLY_LUCK SELECT t.i, c.x, t.name || ' ' || c.x || '번', '이달의 ' || t.name || ': ' || m.good || '.', m.advice || '.',
  '이달 중순을 눈여겨보세요' FROM topic t, c JOIN mood m ON m.i = (c.x + t.i) % 6 WHERE t.i < 4;

CREATE TABLE TOJUNG (code INTEGER, summary TEXT, total TEXT, total_guide TEXT, total_guidepoint TEXT, love TEXT, love_guide TEXT,
  love_guidepoint TEXT, money TEXT, money_guide TEXT, money_guidepoint TEXT, health TEXT, health_guide TEXT, health_guidepoint TEXT,
  job TEXT, fortunate TEXT, unfortunate TEXT, han TEXT, chn TEXT, month01 TEXT, month02 TEXT, month03 TEXT, month04 TEXT, month05 TEXT,
  month06 TEXT, month07 TEXT, month08 TEXT, month09 TEXT, month10 TEXT, month11 TEXT, month12 TEXT);
INSERT INTO TOJUNG SELECT code, code || '괘: ' || m.good || '.', '한 해의 총운: ' || m.good || '.', m.advice || '.', '봄에 시작한 일이 가을에 열매를 맺습니다',
  '애정운: ' || m2.good || '.', m2.advice || '.', '가까운 사람을 아끼세요', '재물운: ' || m3.good || '.', m3.advice || '.', '큰 지출은 여름을 피하세요',
  '건강운: ' || m4.good || '.', m4.advice || '.', '규칙적인 생활이 약입니다', '직업운: ' || m.good || '.', '동쪽에서 귀인을 만납니다',
  '물가를 조심하세요', '봄바람에 꽃이 피니 뜻한 바를 이루리라', '春風花開 所願成就',
  '1월: ' || m.good, '2월: ' || m2.good, '3월: ' || m3.good, '4월: ' || m4.good, '5월: ' || m.advice, '6월: ' || m2.advice,
  '7월: ' || m3.advice, '8월: ' || m4.advice, '9월: ' || m.good, '10월: ' || m2.good, '11월: ' || m3.good, '12월: ' || m4.good
  FROM (SELECT (a.x + 1) * 100 + (b.x + 1) * 10 + (c.x + 1) AS code, a.x + b.x + c.x AS s FROM n a, n b, n c WHERE a.x < 8 AND b.x < 6 AND c.x < 3)
  JOIN mood m ON m.i = s % 6 JOIN mood m2 ON m2.i = (s + 1) % 6 JOIN mood m3 ON m3.i = (s + 2) % 6 JOIN mood m4 ON m4.i = (s + 3) % 6;

-- HARMONY_ANALYZE: life stages (ctg 0-10 for the lifelong reading, 20-23 for the stages) by sex and day stem.
CREATE TABLE HARMONY_ANALYZE (ctg INTEGER, sex INTEGER, num INTEGER, contents TEXT);
INSERT INTO HARMONY_ANALYZE SELECT g.x, s.x, k.x, (CASE s.x WHEN 0 THEN '남성' ELSE '여성' END) || ', 일간 ' || substr('갑을병정무기경신임계', k.x + 1, 1)
  || '의 풀이 ' || g.x || ': ' || m.good || '. ' || m.advice || '.'
  FROM n g, n s, n k JOIN mood m ON m.i = (g.x + s.x + k.x) % 6 WHERE (g.x < 11 OR g.x BETWEEN 20 AND 23) AND s.x < 2 AND k.x < 10;
-- HARMONY_LIGHT: compatibility by the partners' day stems (ctg 0-7), and the free picks by type (ctg 100 on).
CREATE TABLE HARMONY_LIGHT (ctg INTEGER, m_num INTEGER, f_num INTEGER, contents TEXT);
INSERT INTO HARMONY_LIGHT SELECT g.x, a.x, b.x, '두 사람(' || substr('갑을병정무기경신임계', a.x + 1, 1) || '·' || substr('갑을병정무기경신임계', b.x + 1, 1)
  || ')의 궁합 ' || g.x || ': ' || m.good || '.'
  FROM n g, n a, n b JOIN mood m ON m.i = (g.x + a.x * 3 + b.x) % 6 WHERE g.x < 8 AND a.x < 10 AND b.x < 10;
CREATE TABLE pick (ctg INTEGER, name TEXT);
INSERT INTO pick VALUES (100, '행운 카드'), (110, '오늘의 행운'), (120, '띠별 운세'), (130, '별자리 운세'), (140, '별자리 궁합'), (150, '띠 궁합'),
  (160, '혈액형 궁합'), (190, '성격'), (191, '적성'), (192, '건강'), (193, '사랑과 성'), (194, '연애성공법'), (195, '패션센스'), (196, '다이어트'), (197, '우정');
INSERT INTO HARMONY_LIGHT SELECT p.ctg, a.x, b.x, p.name || ' (' || (a.x + 1) || '-' || (b.x + 1) || '): ' || m.good || '. ' || m.advice || '.'
  FROM pick p, n a, n b JOIN mood m ON m.i = (p.ctg + a.x * 5 + b.x) % 6 WHERE a.x < 12 AND b.x < 12;
-- HARMONY: compatibility by the partners' 띠 (year branches).
CREATE TABLE HARMONY (ctg INTEGER, m_num INTEGER, f_num INTEGER, contents TEXT);
CREATE TABLE animal (i INTEGER PRIMARY KEY, name TEXT);
INSERT INTO animal VALUES (0, '쥐'), (1, '소'), (2, '호랑이'), (3, '토끼'), (4, '용'), (5, '뱀'), (6, '말'), (7, '양'), (8, '원숭이'), (9, '닭'), (10, '개'), (11, '돼지');
INSERT INTO HARMONY SELECT g.x, a.i, b.i, a.name || '띠 남성과 ' || b.name || '띠 여성은 ' || m.good || '.'
  FROM n g, animal a, animal b JOIN mood m ON m.i = (g.x + a.i + b.i * 2) % 6 WHERE g.x < 8;

CREATE TABLE card (i INTEGER PRIMARY KEY, name TEXT, col TEXT);
INSERT INTO card VALUES (0, '바보', 'actor'), (1, '마법사', 'wizard'), (2, '여사제', 'priest'), (3, '여황제', 'queen'), (4, '황제', 'king'),
  (5, '교황', 'pope'), (6, '연인', 'lover'), (7, '전차', 'tramcar'), (8, '힘', 'power'), (9, '은둔자', 'predict'), (10, '운명의 수레바퀴', 'wagonwheel'),
  (11, '정의', 'law'), (12, '매달린 사람', 'hangman'), (13, '죽음', 'dead'), (14, '절제', 'temperate'), (15, '악마', 'satan'), (16, '탑', 'falltop'),
  (17, '별', 'star'), (18, '달', 'moon'), (19, '태양', 'sun'), (20, '심판', 'rescue'), (21, '세계', 'world');
CREATE TABLE DAILY_TAROT (num INTEGER, direction INTEGER, cardtitle TEXT, mean1 TEXT, mean2 TEXT, total TEXT, love TEXT, money TEXT, health TEXT);
INSERT INTO DAILY_TAROT SELECT c.i, d.x, c.name, c.name || ' 카드는 ' || (CASE d.x WHEN 0 THEN '새로운 흐름을' ELSE '멈춤과 되돌아봄을' END) || ' 뜻합니다.',
  m.good || '.', '오늘의 해석: ' || m.advice || '.', '사랑: ' || m.good || '.', '재화: ' || m.advice || '.', '건강: ' || m.good || '.'
  FROM card c, n d JOIN mood m ON m.i = (c.i + d.x * 3) % 6 WHERE d.x < 2;

CREATE TABLE LOVE_TAROT (type INTEGER, num INTEGER, question TEXT, actor TEXT, wizard TEXT, priest TEXT, queen TEXT, king TEXT, pope TEXT,
  lover TEXT, tramcar TEXT, power TEXT, predict TEXT, wagonwheel TEXT, law TEXT, hangman TEXT, dead TEXT, temperate TEXT, satan TEXT,
  falltop TEXT, star TEXT, moon TEXT, sun TEXT, rescue TEXT, world TEXT);
CREATE TABLE q (type INTEGER, num INTEGER, question TEXT);
INSERT INTO q VALUES (1, 1, '그 사람은 나를 어떻게 생각할까요?'), (1, 2, '우리 관계는 앞으로 어떻게 될까요?'),
  (2, 1, '올해 새로운 인연을 만날 수 있을까요?'), (2, 2, '지금 고백해도 될까요?');
INSERT INTO LOVE_TAROT (type, num, question) SELECT type, num, question FROM q;
UPDATE LOVE_TAROT SET actor = '바보: 가볍게 다가가세요.', wizard = '마법사: 먼저 말을 걸면 길이 열립니다.', priest = '여사제: 마음을 조금 더 지켜보세요.',
  queen = '여황제: 따뜻한 관심이 돌아옵니다.', king = '황제: 분명한 태도가 믿음을 줍니다.', pope = '교황: 진심을 담은 대화가 필요합니다.',
  lover = '연인: 서로 끌리는 마음이 큽니다.', tramcar = '전차: 지금 움직이면 좋은 결과가 있습니다.', power = '힘: 부드러움이 답입니다.',
  predict = '', wagonwheel = '운명의 수레바퀴: 흐름이 바뀌는 때입니다.', law = '정의: 있는 그대로를 보여 주세요.', hangman = '',
  dead = '죽음: 지난 감정은 정리하는 것이 좋습니다.', temperate = '절제: 천천히 거리를 좁히세요.', satan = '악마: 집착은 멀어지게 합니다.',
  falltop = '탑: 뜻밖의 변화가 있겠습니다.', star = '별: 희망적인 소식이 옵니다.', moon = '달: 오해가 없도록 확인하세요.',
  sun = '태양: 밝고 행복한 결말입니다.', rescue = '심판: 다시 한 번 기회가 옵니다.', world = '세계: 원하는 관계를 이룹니다.';
UPDATE LOVE_TAROT SET wizard = '마법사(' || num || '): 두 사람의 두 번째 이야기가 시작됩니다.' WHERE num = 2;

CREATE TABLE PSYCHOTEST_QUESTION (num INTEGER, ctg INTEGER, title TEXT, question TEXT);
INSERT INTO PSYCHOTEST_QUESTION VALUES
  (1, 0, '숲속의 집', '숲속을 걷다가 작은 집을 발견했습니다. 문을 열었을 때 가장 먼저 보인 것은 무엇인가요?'),
  (2, 0, '바다와 섬', '배를 타고 가다가 섬에 닿았습니다. 섬에서 처음 한 일은 무엇인가요?'),
  (3, 1, '선물 상자', '친구가 준 선물 상자를 열었습니다. 안에 든 것은 무엇인가요?'),
  (4, 1, '비 오는 날', '비가 오는 날 우산이 없습니다. 어떻게 하시겠어요?');
CREATE TABLE PSYCHOTEST_ANSWER (num INTEGER, list_order INTEGER, title TEXT, answer TEXT);
INSERT INTO PSYCHOTEST_ANSWER VALUES
  (1, 1, '따뜻한 벽난로', '당신은 마음의 안정을 가장 소중히 여기는 사람입니다.'),
  (1, 2, '커다란 창문', '당신은 늘 새로운 세상을 꿈꾸는 모험가입니다.'),
  (1, 3, '식탁 위의 음식', '당신은 사람들과 나누는 것을 좋아하는 따뜻한 사람입니다.'),
  (2, 1, '물을 찾는다', '당신은 현실적이고 준비성이 뛰어납니다.'),
  (2, 2, '높은 곳에 오른다', '당신은 큰 그림을 보는 지도자형입니다.'),
  (3, 1, '반지', '당신은 약속과 믿음을 중요하게 생각합니다.'),
  (3, 2, '편지', '당신은 마음을 글로 전하는 섬세한 사람입니다.'),
  (3, 3, '사탕', '당신은 작은 행복을 잘 찾는 사람입니다.'),
  (4, 1, '비를 맞으며 걷는다', '당신은 자유롭고 솔직한 사람입니다.'),
  (4, 2, '비가 그치기를 기다린다', '당신은 인내심이 강하고 신중합니다.');

CREATE TABLE DREAM_SEARCH_KEYWORD (_id INTEGER PRIMARY KEY, word TEXT NOT NULL);
INSERT INTO DREAM_SEARCH_KEYWORD (word) VALUES ('개'), ('고양이'), ('구렁이'), ('결혼'), ('돈'), ('대변'), ('머리'), ('뱀'), ('불'), ('애인'),
  ('아기'), ('옷'), ('연예인'), ('신발'), ('시체'), ('자동차'), ('치아'), ('칼'), ('피'), ('강아지');
CREATE TABLE DREAM_SEARCH_DATA (_id INTEGER PRIMARY KEY, title TEXT, keyword TEXT, ctg_keyword TEXT, contents TEXT);
INSERT INTO DREAM_SEARCH_DATA VALUES
  (1, '뱀이 몸을 감는 꿈', '/뱀/구렁이/', '/동물/뱀/', '큰 재물이나 귀한 인연이 찾아올 꿈입니다.'),
  (2, '구렁이가 집에 들어오는 꿈', '/구렁이/뱀/집/', '/동물/뱀/', '집안에 복이 들어오고 재산이 늘어날 꿈입니다.'),
  (3, '강아지가 따라오는 꿈', '/강아지/개/', '/동물/개/', '믿을 만한 친구나 조력자가 생길 꿈입니다.'),
  (4, '돈을 줍는 꿈', '/돈/지폐/', '/돈/보석/', '뜻밖의 수입이 생기지만 지출도 함께 살펴야 합니다.'),
  (5, '결혼식을 올리는 꿈', '/결혼/애인/', '/애인/결혼/사랑/', '새로운 일이 시작되고 관계가 깊어질 꿈입니다.'),
  (6, '아기를 안는 꿈', '/아기/', '/가족/아기/', '새로운 계획이 순조롭게 자라날 꿈입니다.'),
  (7, '치아가 빠지는 꿈', '/치아/이빨/', '/신체/치아/', '가까운 사람의 건강을 살피라는 꿈입니다.'),
  (8, '불이 크게 나는 꿈', '/불/', '/자연/', '일이 크게 번창하고 명성이 높아질 꿈입니다.'),
  (9, '고양이가 우는 꿈', '/고양이/', '/동물/고양이/', '주변의 말에 휘둘리지 않도록 조심하라는 꿈입니다.'),
  (10, '새 신발을 신는 꿈', '/신발/', '/사물/', '새 자리나 새 직장을 얻을 꿈입니다.');
CREATE TABLE DREAM_SEARCH_SIMILAR (word TEXT);
INSERT INTO DREAM_SEARCH_SIMILAR VALUES ('개/강아지/멍멍이'), ('돈/지폐/현금'), ('치아/이빨');
CREATE TABLE GOOD_DREAM (dream_id INTEGER, ctg INTEGER);
INSERT INTO GOOD_DREAM VALUES (5, 0), (4, 1), (2, 1), (8, 2), (5, 3), (6, 4), (7, 5), (10, 6), (1, 7);

DROP TABLE n; DROP TABLE animal; DROP TABLE mood; DROP TABLE topic; DROP TABLE pick; DROP TABLE card; DROP TABLE q;
VACUUM;
